/*
 * Keeps text before the first dot: "12.5" becomes "12".
 */
package pl.norririo.framework.core_treespot_framework.extensions

internal fun String.convertToNumber(): String {
    return split(".").first()
}
