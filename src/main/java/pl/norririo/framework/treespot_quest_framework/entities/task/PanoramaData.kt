/*
 * Stores a panorama's rectangle; any type string containing "spheric" makes it SPHERIC, all others
 * FLAT.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

data class PanoramaData(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    private val type: String
) {
    val panoramaType: PanoramaType
        get() = if (type.contains("spheric")) PanoramaType.SPHERIC else PanoramaType.FLAT
}
