/*
 * Keeps a set of name strings in shared preferences under one key so callers can mark, test,
 * unmark or reset names, using the inherited prefs and editor.
 */
package pl.norririo.framework.core_treespot_framework.util

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationCache : Preferences("BASE_APPLICATION_PREFERENCES", TreespotApplication.application) {

    companion object {
        const val CACHE = "BASE_APPLICATION_CACHE"
    }

    fun contains(name: String): Boolean {
        return (prefs.getStringSet(CACHE, mutableSetOf()) ?: mutableSetOf()).contains(name)
    }

    fun add(name: String) {
        prefs.getStringSet(CACHE, mutableSetOf())!!.let {
            // Copied because the set getStringSet returns must not be edited in place; re-adding
            // an existing name changes nothing.
            val hashSet = HashSet(it)
            hashSet.add(name)

            editor.putStringSet(CACHE, hashSet).apply()
        }
    }

    fun remove(name: String) {
        prefs.getStringSet(CACHE, mutableSetOf())!!.let {
            val hashSet = HashSet(it)
            hashSet.remove(name)

            editor.putStringSet(CACHE, hashSet).apply()
        }
    }

    fun clear() {
        // Stores an empty set instead of removing the key.
        editor.putStringSet(CACHE, setOf()).apply()
    }
}
