/*
 * Wraps optional window insets as four system-window edge sizes, each 0 when no insets exist.
 */
package pl.norririo.framework.core.insets

import android.view.WindowInsets

data class Insets(
    val windowInsets: WindowInsets?,
    val additionalInsets: Inset? = null
) {
    /**
     * Fixed at construction, so later insets need a new instance.
     */
    val systemWindowInsetBottom: Int = windowInsets?.systemWindowInsetBottom ?: 0
    val systemWindowInsetTop: Int = windowInsets?.systemWindowInsetTop ?: 0
    val systemWindowInsetRight: Int = windowInsets?.systemWindowInsetRight ?: 0
    val systemWindowInsetLeft: Int = windowInsets?.systemWindowInsetLeft ?: 0
}
