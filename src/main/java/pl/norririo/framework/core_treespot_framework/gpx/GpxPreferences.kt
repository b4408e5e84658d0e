/*
 * Holds one boolean preference, gpxLoaded, which defaults to false and is stored under GPX_LOADED
 * in the preferences named GPX_PREFERENCES.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class GpxPreferences : Preferences("GPX_PREFERENCES", TreespotApplication.application) {

    var gpxLoaded by BoolPref(GPX_LOADED, false)

    companion object {
        const val GPX_LOADED = "GPX_LOADED"
    }

}
