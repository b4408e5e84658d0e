/*
 * Gives preference subclasses typed property delegates over one SharedPreferences file, and lets a
 * caller batch writes. Reads always go to prefs and ignore the open edit. So a value written
 * between beginEdit and endEdit still reads back as the old value until endEdit applies it.
 */
package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the app's preference files. Values are read straight from [prefs]; the delegates write at once,
 * unless an edit begun with [beginEdit] is open: then the writes gather in one editor until [endEdit]
 * (or are dropped by [abortEdit]).
 */
open class Preferences(val prefs: SharedPreferences) {

    /**
     * Opens the named preference file in private mode.
     */
    constructor(name: String, context: Context) : this(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * Non-null exactly while an edit is open; write checks it to decide whether to batch.
     */
    private var openEditor: SharedPreferences.Editor? = null
    /**
     * Set by beginEdit. When true, endEdit commits synchronously; otherwise it applies
     * asynchronously.
     */
    private var blockingEdit = false

    /**
     * The open edit's editor, or a new one.
     */
    val editor: SharedPreferences.Editor
        get() = openEditor ?: prefs.edit()

    /**
     * Calling this while an edit is open replaces the editor, and the earlier pending writes are
     * dropped.
     */
    fun beginEdit(blocking: Boolean = false) {
        blockingEdit = blocking
        openEditor = prefs.edit()
    }

    fun endEdit() {
        // Does nothing when no edit is open.
        val editor = openEditor ?: return
        // Cleared before saving, so any write made after this goes straight to prefs.
        openEditor = null
        if (blockingEdit) editor.commit() else editor.apply()
    }

    /**
     * Drops the editor without applying it, so its pending writes never reach the file.
     */
    fun abortEdit() {
        openEditor = null
    }

    private fun write(change: SharedPreferences.Editor.() -> Unit) {
        // When an edit is open, openEditor?.change() yields Unit, so the elvis branch runs the
        // one-off edit-and-apply only when no edit is open.
        openEditor?.change() ?: prefs.edit().apply(change).apply()
    }

    /**
     * A missing key reads as the default.
     */
    class BoolPref(private val key: String, private val default: Boolean) : ReadWriteProperty<Preferences, Boolean> {
        override fun getValue(thisRef: Preferences, property: KProperty<*>) = thisRef.prefs.getBoolean(key, default)
        override fun setValue(thisRef: Preferences, property: KProperty<*>, value: Boolean) =
            thisRef.write { putBoolean(key, value) }
    }

    class StringPref(private val key: String, private val default: String) : ReadWriteProperty<Preferences, String> {
        /**
         * Also falls back to the default when the stored value comes back null.
         */
        override fun getValue(thisRef: Preferences, property: KProperty<*>) = thisRef.prefs.getString(key, default) ?: default
        override fun setValue(thisRef: Preferences, property: KProperty<*>, value: String) =
            thisRef.write { putString(key, value) }
    }

    class IntPref(private val key: String, private val default: Int) : ReadWriteProperty<Preferences, Int> {
        override fun getValue(thisRef: Preferences, property: KProperty<*>) = thisRef.prefs.getInt(key, default)
        override fun setValue(thisRef: Preferences, property: KProperty<*>, value: Int) =
            thisRef.write { putInt(key, value) }
    }

    class LongPref(private val key: String, private val default: Long) : ReadWriteProperty<Preferences, Long> {
        override fun getValue(thisRef: Preferences, property: KProperty<*>) = thisRef.prefs.getLong(key, default)
        override fun setValue(thisRef: Preferences, property: KProperty<*>, value: Long) =
            thisRef.write { putLong(key, value) }
    }
}
