/*
 * GoogleMap extensions that read the current zoom, move or animate to an update, and apply a
 * SafeCameraUpdate.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap

val GoogleMap.zoom: Float
    get() = this.cameraPosition.zoom


fun GoogleMap.moveToCameraUpdate(withAnimation: Boolean, update: CameraUpdate) {
    if (withAnimation) {
        this.animateCamera(update)
    } else {
        this.moveCamera(update)
    }
}

fun GoogleMap.safeUpdate(safeCameraUpdate: SafeCameraUpdate, animate: Boolean) {
    try {
        this.moveToCameraUpdate(animate, safeCameraUpdate.cameraUpdate)
    } catch (e : Throwable) {
        // The fallback uses the same animate flag. If it also throws, the exception is not caught.
        this.moveToCameraUpdate(animate, safeCameraUpdate.errorCameraUpdate)
    }
}
