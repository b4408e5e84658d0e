/*
 * Process-wide holder of the mutable session list and an application context resolved lazily on
 * first use.
 */
package com.github.alvezo.coroutineLocation.session

import android.app.Application
import android.content.Context

object SessionManager {
    internal val sessions = mutableListOf<LocationRequestSession>()
    internal val appContext: Context by lazy { Cocktail.get(Application::class.java.canonicalName).context }
}
