/*
 * Wraps a list of phone numbers for dialing and display.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import androidx.fragment.app.FragmentManager
import pl.norririo.framework.core.dialog.PhoneDialog
import pl.norririo.library.android_utils_library.openDialer

@JvmInline
value class PhoneNumbers(val numbers: List<String>) {
    /**
     * Several numbers open a PhoneDialog to choose from, a single number opens the dialer
     * directly, and an empty list does nothing.
     */
    fun openDialer(context: Context, fragmentManager: FragmentManager) {
        when {
            numbers.size > 1 -> {
                PhoneDialog.create(ArrayList(numbers)).show(fragmentManager, "phoneDialog")
            }
            numbers.size == 1 -> {
                context.openDialer(numbers[0])
            }
        }
    }

    fun isEmpty() = numbers.isEmpty()
    fun isNotEmpty() = numbers.isNotEmpty()

    /**
     * Joins the numbers with ", "; for example, ["111", "222"] gives "111, 222".
     */
    fun toPrettyString(): String {
        val builder = StringBuilder()
        numbers
            .forEachIndexed { index, number ->
                if (index < numbers.size - 1) {
                    builder.append("$number, ")
                } else {
                    builder.append(number)
                }
            }
        return builder.toString()
    }
}
