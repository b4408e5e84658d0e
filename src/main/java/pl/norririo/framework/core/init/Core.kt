package pl.norririo.framework.core.init

import android.content.Context

/**
 * Framework's init objects.
 */
object Core {
    /**
     * Id of application
     */
    lateinit var APP_ID: String

    /**
     * Application version
     */
    lateinit var APP_VERSION: String

    /**
     * Only settable inside this module, and reading it before it is set throws.
     */
    lateinit var appContext: Context
        internal set
}
