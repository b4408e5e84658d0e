package pl.norririo.framework.core_treespot_framework.model

/**
 * An entity placed on the map.
 */
interface MapItem {
    /**
     * Implementations supply two coordinate pairs; nothing here ties latitude to itemLatitude.
     */
    val latitude: Double
    val longitude: Double

    val itemName: String
    val itemLatitude: Double
    val itemLongitude: Double
}
