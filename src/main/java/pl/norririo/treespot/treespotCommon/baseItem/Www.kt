/*
 * A no-allocation wrapper for a URL string that can check it against Android's web URL pattern and
 * open it in a browser.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.util.Patterns

import kotlin.jvm.JvmInline

import pl.norririo.library.android_utils_library.openBrowser

@JvmInline
value class Www(val url: String) {

    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    fun isValid(): Boolean = Patterns.WEB_URL.matcher(url).matches()

    fun openInBrowser(context: Context) {
        context.openBrowser(url)
    }
}
