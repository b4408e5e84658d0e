/*
 * Combines reading the current cursor row with writing into a caller-supplied attribute map. Each
 * typed getter forwards to a CursorPrimitivesReader built over the same cursor, while add stores
 * values in the map the caller passed in. The row that is read is whatever row the shared cursor
 * points at, so callers position the cursor before reading.
 */
package pl.norririo.treespot.treespotCommon.attributes.interferer

import android.database.Cursor
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import java.util.Date
import java.util.HashMap

class CursorPrimitivesModifier(
    private val cursor: Cursor,
    private val attributes: HashMap<String, in Any>
) :
    PrimitivesModifier {

    private val cursorAttributesReader = CursorPrimitivesReader(cursor)

    /**
     * Overwrites any earlier value stored under the same key.
     */
    override fun add(key: String, value: Any) {
        attributes[key] = value
    }

    override fun getString(column: String): String {
        return cursorAttributesReader.getString(column)
    }

    override fun getInt(column: String): Int {
        return cursorAttributesReader.getInt(column)
    }

    override fun getNullableInt(column: String): Int? {
        return cursorAttributesReader.getNullableInt(column)
    }

    override fun getDouble(column: String): Double {
        return cursorAttributesReader.getDouble(column)
    }

    override fun getBoolean(column: String): Boolean {
        return cursorAttributesReader.getBoolean(column)
    }

    override fun getNullableBoolean(column: String): Boolean? {
        return cursorAttributesReader.getNullableBoolean(column)
    }

    override fun getDate(column: String): Date {
        return cursorAttributesReader.getDate(column)
    }
}
