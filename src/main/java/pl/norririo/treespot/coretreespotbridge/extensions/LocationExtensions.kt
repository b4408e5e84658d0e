/*
 * Converts between Android Location, Maps LatLng and LatLngAlt positions, and stores LatLngAlt in
 * a Bundle as a Serializable under a default or caller-given key.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.location.Location
import android.os.Bundle

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.location_provider_library.location.LocationState

val Location.position: LatLng get() = LatLng(latitude, longitude)

val Location.latLng get() = position

fun Location.toLatLngAlt(): LatLngAlt = BaseLatLngAlt(latitude, longitude, altitude)

fun LatLngAlt.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * The provider name includes the current time, and only latitude and longitude are copied, so
 * altitude and accuracy stay unset.
 */
fun LatLng.toLocation(): Location = Location("custom_location${System.currentTimeMillis()}").apply {
    latitude = this@toLocation.latitude
    longitude = this@toLocation.longitude
}

fun LatLng.toLatLngAlt(): LatLngAlt = BaseLatLngAlt(latitude, longitude)

/**
 * Any state other than Success has no position and yields null.
 */
fun LocationState.toLatLngAlt(): LatLngAlt? = when (this) {
    is LocationState.Success -> this.toLatLngAlt()
    else -> null
}

fun LocationState.Success.toLatLngAlt(): LatLngAlt = this.location.toLatLngAlt()

fun Bundle.putLatLngAlt(position: LatLngAlt, key: String = LAT_LNG_ALT_KEY) = this.apply {
    // The cast throws ClassCastException if the LatLngAlt implementation is not Serializable.
    putSerializable(key, position as Serializable)
}

/**
 * A missing key or a value of another type returns null instead of throwing.
 */
fun Bundle.getLatLngAlt(key: String = LAT_LNG_ALT_KEY): LatLngAlt? = when (val serializable = getSerializable(key)) {
    is LatLngAlt -> serializable
    else -> null
}

/**
 * The default key is shared by putLatLngAlt and getLatLngAlt, so both must use it or the same
 * explicit key.
 */
private const val LAT_LNG_ALT_KEY = "LAT_LNG_ALT"
