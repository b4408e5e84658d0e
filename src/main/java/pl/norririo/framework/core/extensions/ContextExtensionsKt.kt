/*
 * Resolves theme color attributes and launches activities, map views and transit links from a
 * Context. Most activity launches pass through the Intent overload of startWithDefaultAnimation,
 * which calls startActivity and then applies the enter and exit animations from CoreSettings. Most
 * reified variants only build the Intent, adding extras and flags, before handing it to that
 * overload. The map helpers write each LatLng as "lat,lng" text inside a view URI, and the system
 * chooses which app opens it.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core.color.IntegerColor
import pl.norririo.framework.core.settings.CoreSettings
import pl.norririo.library.view_utils_library.loadColor

fun Fragment.loadColorAttr(
    @AttrRes attrColor: Int,
    @NonNull typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): IntegerColor {
    // Delegates to the Context overload, so it throws if the fragment is not attached.
    return requireContext().loadColorAttr(attrColor, typedValue, resolveRefs)
}

fun Context.loadColorAttr(
    @AttrRes attrColor: Int,
    @NonNull typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): IntegerColor {
    // The passed TypedValue is overwritten; with resolveRefs true, references are followed to a
    // final value, and for a color that value's data holds the packed ARGB int.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return IntegerColor(typedValue.data)
}

fun Context.startWithDefaultAnimation(intent: Intent) {
    // The transition override has to follow startActivity; when this is not a FragmentActivity, no
    // custom animation is applied.
    startActivity(intent)
    (this as? FragmentActivity)?.overridePendingTransition(
        CoreSettings.defaultEnterActivityAnimation,
        CoreSettings.defaultExitActivityAnimation
    )
}

fun Context.startGoogleMapNavigation(destLatLng: LatLng) {
    val destination = destLatLng.latitude.toString() + "," + destLatLng.longitude.toString()
    val uri = "http://maps.google.com/maps?daddr=$destination"
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))

}

inline fun <reified T : AppCompatActivity> Context.startWithDefaultAnimation() {
    startWithDefaultAnimation(Intent(this, T::class.java))
}

inline fun <reified T : AppCompatActivity> Context.startActivityWithoutAnimation() {
    val intent = Intent(this, T::class.java)
    // Assigns the flags instead of adding them, so this is the intent's only flag.
    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
    startActivity(intent)
}

fun Context.startWithBundle(
    @NonNull bundle: Bundle,
    activityClass: Class<*>
) {
    val intent = Intent(this, activityClass)
    intent.putExtras(bundle)
    startWithDefaultAnimation(intent)
}

inline fun <reified T : AppCompatActivity> Context.startWithBundleAndBringToFront(
    @NonNull bundle: Bundle
) {

    val intent = Intent(this, T::class.java)
    intent.run {
        // Brings an existing instance of T to the top of the task instead of creating a new one.
        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        putExtras(bundle)
    }
    startWithDefaultAnimation(intent)
}

inline fun <reified T : AppCompatActivity> Context.startWithBundleAndClearTop(
    @NonNull bundle: Bundle
) {

    val intent = Intent(this, T::class.java)
    intent.run {
        // If T is already in the task, the activities above it are finished.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        putExtras(bundle)
    }
    startWithDefaultAnimation(intent)
}

inline fun <reified T : AppCompatActivity> Context.startWithBundle(
    @NonNull bundle: Bundle
) {
    val intent = Intent(this, T::class.java)
    intent.putExtras(bundle)
    startWithDefaultAnimation(intent)
}

fun Context.startGoogleMapNavigation(userLatLng: LatLng, destLatLng: LatLng) {
    val destination = destLatLng.latitude.toString() + "," + destLatLng.longitude.toString()
    val uri = "http://maps.google.com/maps?daddr=$destination"
    // Appending saddr fixes the start point; the single-argument overload omits it, so the maps
    // app picks the start itself.
    val saddr =
        "&saddr=" + userLatLng.latitude.toString() + "," + userLatLng.longitude.toString()
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri + saddr)))
}

fun Context.startGoogleMapNavigation(userLatLng: LatLng, vararg positions: LatLng) {
    val destination = StringBuilder()
    var lastDestination: String? = null
    val saddr = userLatLng.latitude.toString() + "," + userLatLng.longitude.toString()
    // The last position is the destination, all earlier ones become "|"-separated waypoints
    for ((iterator, position) in positions.withIndex()) {
        val dest = "${position.latitude},${position.longitude}"
        if (iterator != positions.lastIndex) {
            destination.append(dest)
            // Skips the separator after the second-to-last position, so positions A, B, C give
            // waypoints "A|B" and destination C with no trailing bar.
            if (iterator != positions.lastIndex - 1)
                destination.append("|")
        } else {
            lastDestination = dest
        }
    }
    val uri =
        "https://www.google.com/maps/dir/?api=1&origin=$saddr&destination=$lastDestination&waypoints=$destination&travelmode=driving&dir_action=navigate"
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
}

fun Context.startGoogleMapsWithMarker(position: LatLng, name: String = "") {
    // Builds a geo URI whose q parameter repeats the coordinates with the name in parentheses as
    // the marker label; the default empty name gives empty parentheses.
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("geo:${position.latitude},${position.longitude}?q=${position.latitude},${position.longitude}($name)")
        )
    )
}

fun Context.startJakDojade(destLatLng: LatLng) {
    // Coordinates are joined with ":" here, unlike the "," used by the map helpers.
    val destination =
        "?tn=Przykladowa%201&tc=" + destLatLng.latitude + ":" + destLatLng.longitude + "&td=Zapraszamy%20do%20Galerii"
    val uri = "http://trojmiasto.jakdojade.pl/$destination"
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))

}

fun Context.startJakDojade() {
    val destination =
        "?fn=dworzec&tn=Wawel&td=zapraszamy!!!&tc=50.05434:19.93931"
    val uri = "http://krakow.jakdojade.pl/$destination"
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))

}


fun Context.loadIntegerColor(@ColorRes colorId: Int): IntegerColor =
        IntegerColor(loadColor(colorId))
