// STAND-IN for com.tbruyelle.rxpermissions2 (RxPermissions), which no package registry serves.
// It holds only the members this project calls; the request itself goes through the Android API.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** Emits true when every permission is granted, false when any is denied. */
    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED })
            return Observable.just(true)
        // This stub asks as soon as request is called. RxPermissions asks only once the result is
        // subscribed.
        val fragment = PermissionsFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, PermissionsFragment::class.java.name).commitNow()
        @Suppress("DEPRECATION")
        fragment.requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        return fragment.result
    }

    /** Headless fragment that receives the answer of the system dialog. */
    class PermissionsFragment : Fragment() {
        internal val result = PublishSubject.create<Boolean>()

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val REQUEST_CODE = 42
    }
}
