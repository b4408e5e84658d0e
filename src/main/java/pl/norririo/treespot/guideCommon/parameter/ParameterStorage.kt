package pl.norririo.treespot.guideCommon.parameter

/**
 * Holds the parameter definitions for the current language.
 */
interface ParameterStorage {
    suspend fun initialize()

    suspend fun getParams(): List<Parameter>
}
