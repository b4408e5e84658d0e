/*
 * Names the line patterns a segment can be drawn with.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

enum class LineType {
    NORMAL, DASHED, WIDE_DASHED, DOTTED, SQUARED;

    companion object {
        /**
         * Any other string, including one with different casing, yields DASHED; WIDE_DASHED is
         * never returned here.
         */
        fun fromString(value: String): LineType {
            return when(value) {
                "solid" -> NORMAL
                "square" -> SQUARED
                "dotted" -> DOTTED
                else -> DASHED
            }
        }
    }
}
