/*
 * Holds one route point as latitude, longitude and altitude and lets it pass through a Parcel, so
 * lists of points can be kept in a Bundle. writeToParcel and createFromParcel use the same fixed
 * order, latitude, longitude, altitude; changing one side alone would swap fields on restore.
 */
package library.admistad.pl.map_library.HeightProfile

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/**
 * Altitude falls back to zero when the caller gives only a position.
 */
data class ChartLatLngAlt(
        override val latitude: Double,
        override val longitude: Double,
        override val altitude: Double = 0.toDouble()
) : LatLngAlt, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(altitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChartLatLngAlt> = object : Parcelable.Creator<ChartLatLngAlt> {
            override fun createFromParcel(source: Parcel): ChartLatLngAlt {
                return ChartLatLngAlt(
                        source.readDouble(),
                        source.readDouble(),
                        source.readDouble()
                )
            }

            override fun newArray(size: Int): Array<ChartLatLngAlt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
