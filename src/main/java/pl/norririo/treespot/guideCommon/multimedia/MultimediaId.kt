/*
 * Wraps an int id so that it prints as "id: 7" for the value 7.
 */
package pl.norririo.treespot.guideCommon.multimedia

@JvmInline
value class MultimediaId(val rawValue: Int) {
    override fun toString(): String {
        return "id: $rawValue"
    }
}
