// STAND-IN: a local replacement for the Fabric SDK entry point, which no registry serves here.
// Only the members the app calls; it starts nothing and sends nothing anywhere.
package io.fabric.sdk.android

import android.content.Context

import com.crashlytics.android.Crashlytics

class Fabric private constructor() {
    companion object {
        /**
         * Would start the given kits; here Crashlytics needs no start, as it only writes to the log.
         */
        @JvmStatic
        fun with(context: Context, vararg kits: Crashlytics): Fabric = Fabric()
    }
}
