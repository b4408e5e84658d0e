/*
 * Keeps one camera position for the whole process, null until set.
 */
package pl.norririo.treespot.appGuide.map

import com.google.android.gms.maps.model.CameraPosition

object CameraPositionHolder {
    var cameraPosition: CameraPosition? = null
}
