/*
 * Holds two boolean flags in a preferences store named APPLICATION_PREFERENCES, opened with the
 * application-wide context. Each flag is read and written through a BoolPref delegate keyed by a
 * companion constant.
 */
package pl.norririo.treespot.application_core

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationPreferences : Preferences(name = "APPLICATION_PREFERENCES", context = TreespotApplication.application) {

    companion object {

        const val SEGMENT_CLICK_TUTORIAL = "SEGMENT_CLICK_TUTORIAL"
        const val WAS_FIRST_RUN = "WAS_FIRST_RUN"

    }

    /**
     * The stored key is SEGMENT_CLICK_TUTORIAL, not a name that matches the property; both flags
     * are declared with false.
     */
    var wasTutorialSeen by BoolPref(SEGMENT_CLICK_TUTORIAL, false)
    var wasFirstTimeRun by BoolPref(WAS_FIRST_RUN, false)
}
