package pl.norririo.library.location_provider_library.permission

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Asks for runtime permissions in the given activity; each stream emits true when all are granted.
 */
class PermissionManager(activity: FragmentActivity) {

    val rxPermissions = RxPermissions(activity)

    /**
     * This is a getter, so each read starts a new request. It emits true only if both fine and
     * coarse location are granted.
     */
    val locationPermission: Observable<Boolean>
        get() = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun getCameraPermission(): Observable<Boolean> = rxPermissions.request(Manifest.permission.CAMERA)
}
