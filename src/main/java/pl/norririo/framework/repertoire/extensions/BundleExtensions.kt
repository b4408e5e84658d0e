/*
 * Writes a ShowType's text into a Bundle under the "show" key and reads it back through
 * ShowType.fromString.
 */
package pl.norririo.framework.repertoire.extensions

import android.os.Bundle

import pl.norririo.framework.repertoire.entities.ShowType

fun Bundle.putShowType(type: ShowType): Bundle {
    putString("show", type.text)
    return this
}
fun Bundle.getShowType(): ShowType = ShowType.fromString(getString("show") ?: "")
