/*
 * Pairs a primary camera update with a fallback that safeUpdate applies if the primary throws.
 * createFromSafe uses one update for both.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdate

data class SafeCameraUpdate(val cameraUpdate: CameraUpdate, val errorCameraUpdate: CameraUpdate) {

    companion object {
        fun createFromSafe(cameraUpdate: CameraUpdate) : SafeCameraUpdate {
            return SafeCameraUpdate(cameraUpdate, cameraUpdate)
        }
    }
}
