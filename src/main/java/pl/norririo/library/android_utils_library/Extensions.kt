/*
 * Extensions on Context, Fragment, FragmentActivity and View for starting screens, services and
 * system apps, reading system services and configuration, and setting orientation or layout
 * parameters. The reified helpers turn a type argument into an explicit Intent for that class. The
 * Fragment versions go through requireContext, so the fragment must be attached. Each open and
 * share helper builds an implicit intent and starts it at once.
 */
package pl.norririo.library.android_utils_library

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

inline fun <reified T : AppCompatActivity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

inline fun <reified T : AppCompatActivity> Context.startActivityWithBundle(bundle: Bundle) {
    startActivity(Intent(this, T::class.java).putExtras(bundle))
}

inline fun <reified T : AppCompatActivity> Fragment.startActivity() {
    val context = requireContext()
    context.startActivity(Intent(context, T::class.java))
}

inline fun <reified T : AppCompatActivity> Fragment.startActivityWithBundle(bundle: Bundle) {
    val context = requireContext()
    context.startActivity(Intent(context, T::class.java).putExtras(bundle))
}

/**
 * Reports whether the Wi-Fi radio is switched on, read through the application context's
 * WifiManager.
 */
val Context.isConnectedViaWiFi
    get() = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

inline fun <reified T : Service> Context.startServiceWithBundle(bundle: Bundle) {
    startService(
            Intent(this, T::class.java).apply {
                putExtras(bundle)
            }
    )
}

val Context.notificationManager get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

val Context.windowManager get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.openDialer(phone: String) {
    Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phone")
        startActivity(this)
    }
}

fun Context.openBrowser(url: String) {
    var website = url
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
        website = "http://$url"
    }
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(website)
        startActivity(this)
    }
}

fun Context.openEmail(email: String) {
    Intent(Intent.ACTION_SEND).apply {
        // This MIME type steers the chooser toward mail apps, and the address is wrapped in a
        // one-element array because EXTRA_EMAIL takes a String array.
        type = "message/rfc822"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        startActivity(this)
    }
}

fun Context.shareImage(uri: Uri) {
    Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI without holding a permission of its own.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        type = "image/*"
        startActivity(this)
    }
}

val Context.isPortrait get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
val Context.isLandscape get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
/**
 * FLAG_DEBUGGABLE is one bit of the flags mask, so a nonzero AND means the app is built as
 * debuggable.
 */
val Context.isDevelop get() = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

fun FragmentActivity.lockOnPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun FragmentActivity.lockOnLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

/**
 * UNSPECIFIED hands orientation back to the system and undoes either lock.
 */
fun FragmentActivity.releaseOrientationLock() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

fun View.updateLayoutMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    block(params)
    // Assigning layoutParams back is what makes the view apply the changed margins and request a
    // new layout.
    layoutParams = params
}

@Suppress("UNCHECKED_CAST")
inline fun <T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) {
    // T is not checked here, so it must match the params class the view actually holds.
    val params = layoutParams as T
    block(params)
    layoutParams = params
}
