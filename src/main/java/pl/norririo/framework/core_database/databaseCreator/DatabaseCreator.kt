package pl.norririo.framework.core_database.databaseCreator

/**
 * Builds a database's tables; interferers add their own structure through it.
 */
interface DatabaseCreator {
    /**
     * Runs the SQL statements of a structure, in order.
     */
    fun saveStructure(structure: List<String>)
}
