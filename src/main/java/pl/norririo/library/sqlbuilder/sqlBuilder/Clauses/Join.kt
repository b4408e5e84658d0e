package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

/**
 * `<keyword> tableName ON localRow = joinRow [AND (where)]`. Equal joins are equal objects, so a
 * set of joins holds each of them once.
 */
abstract class Join internal constructor(
    private val keyword: String,
    internal val tableName: String,
    private val localRow: String,
    private val joinRow: String,
    private val where: Where?
) {

    internal val sql: String
        get() = "$keyword $tableName ON $localRow = $joinRow" + (where?.let { " AND (${it.sql})" } ?: "")

    internal val args: List<String>
        get() = where?.args ?: emptyList()

    override fun equals(other: Any?) = other is Join && other.sql == sql && other.args == args

    override fun hashCode() = 31 * sql.hashCode() + args.hashCode()
}

class InnerJoin(tableName: String, localRow: String, joinRow: String, where: Where? = null) :
    Join("INNER JOIN", tableName, localRow, joinRow, where)

class LeftOuterJoin(tableName: String, localRow: String, joinRow: String, where: Where? = null) :
    Join("LEFT OUTER JOIN", tableName, localRow, joinRow, where)
