package pl.norririo.framework.core_treespot_framework.entities

/**
 * An entity that has a name.
 */
interface NameItem {
    val name: String
}
