package pl.norririo.library.sqlbuilder.sqlBuilder

/**
 * GROUP BY columns, each once, in the order added.
 */
class GroupCreator internal constructor() {

    internal val groups = LinkedHashSet<String>()

    fun addToGroup(columnName: String) {
        groups.add(columnName)
    }
}
