/*
 * Gives permission requests the fragment's current activity, both as context and through one
 * PermissionManager.
 */
package pl.norririo.library.location_provider_library.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

/**
 * Asks for permissions through its activity, with one PermissionManager made on first use.
 */
abstract class AbstractPermissionFragment : Fragment(), PermissionManagerProvider {

    /**
     * Built on the first call, which needs the fragment attached; later calls reuse it.
     */
    private val permissionRxManager: PermissionManager by lazy { PermissionManager(requireActivity()) }

    override fun getActivityContext(): Context = requireActivity()

    override fun getPermissionManager(): PermissionManager = permissionRxManager
}
