/*
 * Base activity that acts as a PermissionManagerProvider: it hands out one PermissionManager built
 * for itself and gives itself as the Context.
 */
package pl.norririo.framework.core.base

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

abstract class AbstractPermissionActivity : AppCompatActivity(), PermissionManagerProvider {

    /**
     * Built on first access rather than at construction, then reused for every later call.
     */
    val permissionRxManager: PermissionManager by lazy { PermissionManager(this) }

    override fun getPermissionManager(): PermissionManager {
        return permissionRxManager
    }

    override fun getActivityContext(): Context {
        return this
    }
}
