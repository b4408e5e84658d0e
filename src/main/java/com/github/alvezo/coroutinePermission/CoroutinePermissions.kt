/*
 * Turns Android's callback-based permission dialog into a suspend call. request() first checks the
 * existing grants, then adds a headless PermissionFragment to the resumed activity taken from the
 * Cocktail and asks through it. It suspends on the fragment's deferred until
 * onRequestPermissionsResult completes it and removes the fragment again.
 */
package com.github.alvezo.coroutinePermission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.alvezo.coroutineLocation.session.Cocktail
import com.github.alvezo.coroutineLocation.session.SessionManager
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Permissions already granted are answered at once; the others are asked for in the resumed
 * activity, and count as denied when no FragmentActivity is resumed.
 */
class CoroutinePermissions private constructor() : SuspendPermissions {

    companion object {
        /**
         * Created on first access; with the constructor private, this is the only instance.
         */
        val instance: CoroutinePermissions by lazy { CoroutinePermissions() }
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    override suspend fun requestLocation() =
        request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override suspend fun requestCamera() = request(Manifest.permission.CAMERA)

    private suspend fun request(vararg permissions: String): Boolean {
        val context = SessionManager.appContext
        // Example: fine granted and coarse denied fails this check, and the dialog then asks for
        // both.
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) return true
        // With no resumed activity, or one that is not a FragmentActivity, the answer is false and
        // no dialog is shown.
        val activity = Cocktail.find(Activity::class.java.canonicalName!!)?.context as? FragmentActivity ?: return false
        // The fragment transaction and the request run on the main thread; the caller resumes on
        // its own dispatcher with the result.
        return withContext(Dispatchers.Main) {
            val fragment = PermissionFragment()
            // commitNow attaches the fragment at once, because requestPermissions needs an
            // attached fragment.
            activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment::class.java.name).commitNow()
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(*permissions), REQUEST_CODE)
            // Suspends until the fragment's callback completes the deferred.
            fragment.result.await()
        }
    }

    /** Headless fragment that receives the answer of the system dialog. */
    class PermissionFragment : Fragment() {
        internal val result = CompletableDeferred<Boolean>()

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result, which Android gives when the request is interrupted, counts as
            // denied.
            result.complete(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}

/**
 * Answers that carry any other request code are ignored by the fragment.
 */
private const val REQUEST_CODE = 43
