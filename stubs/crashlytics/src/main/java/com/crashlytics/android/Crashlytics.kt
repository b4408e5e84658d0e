// STAND-IN: a local replacement for the Crashlytics crash-reporting kit, which no registry serves here.
// Only the members the app calls; reports go to the Android log instead of a remote service.
package com.crashlytics.android

import android.util.Log

/**
 * The kit handed to Fabric.with; logException writes the throwable to the log under "Crashlytics".
 */
class Crashlytics {
    companion object {
        @JvmStatic
        fun logException(throwable: Throwable) {
            Log.w("Crashlytics", "Non-fatal exception", throwable)
        }
    }
}
