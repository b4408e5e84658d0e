/*
 * Holds a non-negative result count; of() returns NoLimit for any negative number, such as -1.
 */
package pl.norririo.library.searchLibrary.limit

class NumberLimit private constructor(val count: Int) : Limit() {
    companion object {
        fun of(number: Int) =
            if (number > -1)
                NumberLimit(number)
            else
                NoLimit
    }
}
