package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize

/**
 * How the area around a game is shown on the map: never, always, or only while the user is within
 * [SHOW_IN_RANGE.radius] meters of its center.
 */
sealed class AreaType : Parcelable {
    @Parcelize
    object DONT_SHOW : AreaType()

    /**
     * Data classes, so areas with the same center and radius are equal.
     */
    @Parcelize
    data class ALWAYS_SHOW(val position: LatLng, val radius: Int) : AreaType()

    @Parcelize
    data class SHOW_IN_RANGE(val position: LatLng, val radius: Int) : AreaType()
}
