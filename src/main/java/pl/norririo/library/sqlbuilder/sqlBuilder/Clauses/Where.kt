package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

/**
 * A condition with `?` placeholders and the values bound to them, in order.
 */
sealed class Where {

    internal abstract val sql: String
    internal abstract val args: List<String>

    /**
     * Condition text as written by the caller; each value is bound as its toString().
     */
    class SimpleWhere(override val sql: String, vararg args: Any) : Where() {

        override val args: List<String> = args.map { it.toString() }

        override fun equals(other: Any?) = other is SimpleWhere && other.sql == sql && other.args == args

        override fun hashCode() = 31 * sql.hashCode() + args.hashCode()
    }
}
