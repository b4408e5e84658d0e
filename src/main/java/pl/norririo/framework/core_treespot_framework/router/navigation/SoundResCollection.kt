/*
 * Wraps a list of Int resource ids in a data class with value-based equality.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

data class SoundResCollection(val resourcesList: List<Int>)
