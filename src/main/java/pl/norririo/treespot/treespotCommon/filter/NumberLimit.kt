/*
 * Limit that caps results at count, built only through of.
 */
package pl.norririo.treespot.treespotCommon.filter

class NumberLimit private constructor(val count: Int) : Limit() {
    companion object {
        /**
         * Zero stays a real limit of no results; e.g. of(0) gives NumberLimit(0), while of(-1)
         * gives NoLimit.
         */
        fun of(number: Int): Limit = if (number > -1) {
            NumberLimit(number)
        } else {
            NoLimit
        }
    }
}
