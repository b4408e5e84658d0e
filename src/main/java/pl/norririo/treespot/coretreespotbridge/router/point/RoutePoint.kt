/*
 * Route point with coordinates, elevation, zoom, id and owning segment id, which can be read from
 * a database cursor and written to and restored from a Parcel. Parcel writing and reading use the
 * same field order, so a change to one needs the same change to the other. The type property is
 * not parcelled and comes back as NORMAL, and being outside the constructor it is also ignored by
 * data class equality.
 */
package pl.norririo.treespot.coretreespotbridge.router.point

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

data class RoutePoint(
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var elevation: Double = 0.0,
    override var zoom: Int = 0,
    override val id: Int,
    override var segmentId: Int = 0,

    ) : MapPoint, Parcelable {
    var type = RoutePointType.NORMAL

    /**
     * indexes must hold six column positions in constructor order: latitude, longitude, elevation,
     * zoom, id, segmentId.
     */
    constructor(cursor: Cursor, indexes : List<Int>) : this(
        cursor.getDouble(indexes[0]),
        cursor.getDouble(indexes[1]),
        cursor.getDouble(indexes[2]),
        cursor.getInt(indexes[3]),
        cursor.getInt(indexes[4]),
        cursor.getInt(indexes[5])
    )


    /**
     * A new LatLng is built on each access from the current latitude and longitude.
     */
    val latLong: LatLng
        get() = LatLng(latitude, longitude)


    override fun toString(): String {
        return "LAT:$latitude LNG $longitude Z:$zoom ALT:$elevation"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(elevation)
        dest.writeInt(zoom)
        dest.writeInt(id)
        dest.writeInt(segmentId)
    }







    companion object CREATOR : Parcelable.Creator<RoutePoint> {
        override fun createFromParcel(parcel: Parcel): RoutePoint {
            // Reads the fields in exactly the order writeToParcel writes them.
            return RoutePoint(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RoutePoint?> {
            return arrayOfNulls(size)
        }
    }
}
