package pl.norririo.library.location_provider_library.permission

import android.content.Context

interface PermissionManagerProvider {
    /**
     * Implemented by screens that can ask the user for permissions.
     */
    fun getActivityContext(): Context

    /** Null when there is no activity to ask the user in. */
    fun getPermissionManager(): PermissionManager?
}
