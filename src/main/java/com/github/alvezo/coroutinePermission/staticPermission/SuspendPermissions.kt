package com.github.alvezo.coroutinePermission.staticPermission

/**
 * Runtime permission requests that suspend until the user answers; true when granted.
 */
interface SuspendPermissions {
    /**
     * Suspends until answered. False when refused or when the dialog cannot be shown.
     */
    suspend fun requestLocation(): Boolean
    suspend fun requestCamera(): Boolean
}
