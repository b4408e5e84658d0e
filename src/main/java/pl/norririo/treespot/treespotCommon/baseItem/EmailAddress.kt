/*
 * Wraps an email string. isValid requires the whole string to match Android's EMAIL_ADDRESS
 * pattern.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.util.Patterns
import pl.norririo.library.android_utils_library.openEmail

@JvmInline
value class EmailAddress(val address: String) {
    fun isValid() = Patterns.EMAIL_ADDRESS.matcher(address).matches()
    fun writeTo(context: Context) {
        context.openEmail(address)
    }
}
