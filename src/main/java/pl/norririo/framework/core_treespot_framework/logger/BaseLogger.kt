/*
 * Writes tagged messages to standard output, but only in develop builds while enabled is true.
 */
package pl.norririo.framework.core_treespot_framework.logger

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.isDevelop

abstract class BaseLogger (protected val TAG: String) {

    /**
     * Read once when the logger is constructed, so the application must already be set by then.
     */
    val isDevelop = TreespotApplication.application.isDevelop
    var enabled = true

    fun log(message: Any?) {
        if (isDevelop && enabled)
            print("$TAG|    $message")
    }

    fun logln(message: Any?) {
        if (isDevelop && enabled)
            println("$TAG|    $message")
    }
}
