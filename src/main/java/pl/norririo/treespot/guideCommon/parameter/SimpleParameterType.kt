/*
 * Maps textual type names to the four simple parameter kinds.
 */
package pl.norririo.treespot.guideCommon.parameter

enum class SimpleParameterType {
    INT,
    DOUBLE,
    BOOLEAN,
    STRING;

    companion object {
        /**
         * Matching is exact and case-sensitive; "string" and "string_single" both give STRING, and
         * unknown names give null.
         */
        fun fromString(type: String): SimpleParameterType? {
            return when(type) {
                "string" -> STRING
                "int" -> INT
                "bool" -> BOOLEAN
                "float" -> DOUBLE
                "string_single" -> STRING
                else -> null
            }
        }
    }
}
