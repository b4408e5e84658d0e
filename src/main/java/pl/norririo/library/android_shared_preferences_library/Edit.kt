/*
 * Runs editions between beginEdit and endEdit, calling abortEdit and rethrowing if any throwable
 * escapes.
 */
package pl.norririo.library.android_shared_preferences_library

fun <P : Preferences> P.edit(blocking: Boolean = false, editions: P.() -> Unit) {
    beginEdit(blocking)
    try {
        apply(editions)
        endEdit()
    } catch (throwable: Throwable) {
        abortEdit()
        throw throwable
    }
}
