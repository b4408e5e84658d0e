/*
 * Provides the common base for items drawn on the map and in clusters: coordinates and title for
 * MapItem and ClusterItem, distance from the user, and Boolean flags for the media kinds an item
 * has. The LatLng and Location distance overloads both delegate to the latitude/longitude
 * overload, which reads position and returns a pair of rounded metres and formatted text. The
 * media flags share the customAttributes map inherited from Entity, keyed by each MultimediaType
 * column name.
 */
package pl.norririo.framework.guide.entities.abstractEntities

import android.location.Location
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.core_treespot_framework.model.MapItem
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Meter

/**
 * Constructor values go into transient backing fields. Subclasses that override these open
 * properties keep their own storage, and the getters below then dispatch to those overrides.
 */
abstract class AbstractSimpleItem constructor(
    @Transient override var id: Int = 0,
    @Transient open var categoryId: Int = 0,
    @Transient override var name: String = "",
    @Transient open var address: String = "",
    @Transient open var city: String = "",
    @Transient open var postCity: String = "",
    @Transient open var postalCode: String = "",
    @Transient open var recommended: Int = 0,
    @Transient open val distanceFromUser: String = "",
    @Transient open val numberDistanceFromUser: Long = -1,
    @Transient open var position: LatLng? = null,
    @Transient open var photoId: Int = -1,
    @Transient open var weight: Int = -1
) : Entity(
    id
), MapItem, ClusterItem, Parcelable, NameItem {

    /**
     * Unwraps the LatLng and delegates to the Double overload. The calculator receives the item's
     * latitude and longitude first, then the user's.
     */
    fun calculateDistanceFromUser(
        userPosition: LatLng,
        distanceCalculatorFun: (Double, Double, Double, Double) -> Double = LatLngAlt.calculateDistance
    ) =
        calculateDistanceFromUser(
            userPosition.latitude,
            userPosition.longitude,
            distanceCalculatorFun
        )

    // Locations coming from a mock provider are treated as unknown
    fun calculateDistanceFromUser(
        userLocation: Location?,
        distanceCalculatorFun: (Double, Double, Double, Double) -> Double = LatLngAlt.calculateDistance
    ) =
        if (userLocation != null && userLocation.provider != "fake_provider") calculateDistanceFromUser(
            userLocation.latitude, userLocation.longitude, distanceCalculatorFun
        )
        else -1L to ""

    /**
     * Returns (metres, text), or (-1L, "") when position is null, which is the same sentinel as
     * the unknown-location case above. Example: a calculator result of 1234.6 rounds to 1235L and
     * is paired with Meter(1235) formatted by textKmMeterFormatter.
     */
    fun calculateDistanceFromUser(
        userLat: Double,
        userLng: Double,
        distanceCalculatorFun: (Double, Double, Double, Double) -> Double = LatLngAlt.calculateDistance
    ) = position?.let {
        Math.round(distanceCalculatorFun(it.latitude, it.longitude, userLat, userLng)).let { aLong ->
            aLong to Meter(aLong).toString(Meter.textKmMeterFormatter)
        }
    } ?: (-1L to "")

    /**
     * With a null position, both coordinates read as 0.0, so map and cluster code sees such items
     * at (0.0, 0.0).
     */
    override val longitude: Double
        get() = position?.longitude ?: 0.0

    override val latitude: Double
        get() = position?.latitude ?: 0.0

    /**
     * The marker title is the item name, and the snippet is always empty.
     */
    override fun getTitle(): String = name

    override fun getSnippet(): String = ""

    /**
     * A missing key or a non-Boolean value reads as false. The setter writes a Boolean under the
     * same key, so a value that was set reads back. The other has* flags follow this pattern with
     * their own MultimediaType key.
     */
    var hasPhoto: Boolean
        get() = customAttributes[MultimediaType.IMAGE.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.IMAGE.specificColumnName] = value
        }

    var hasSound: Boolean
        get() = customAttributes[MultimediaType.SOUND.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.SOUND.specificColumnName] = value
        }

    var hasPanorama: Boolean
        get() = customAttributes[MultimediaType.PANORAMA.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.PANORAMA.specificColumnName] = value
        }

    var hasPdf: Boolean
        get() = customAttributes[MultimediaType.PDF.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.PDF.specificColumnName] = value
        }

    var hasOldPhoto: Boolean
        get() = customAttributes[MultimediaType.OLD_PHOTO.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.OLD_PHOTO.specificColumnName] = value
        }

    var hasYouTube: Boolean
        get() = customAttributes[MultimediaType.YOUTUBE.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.YOUTUBE.specificColumnName] = value
        }

    /**
     * Each flag is a separate map entry, so setting one leaves the others unchanged unless two
     * MultimediaType values share a specificColumnName.
     */
    var hasStream: Boolean
        get() = customAttributes[MultimediaType.STREAM.specificColumnName] as? Boolean ?: false
        set(value) {
            customAttributes[MultimediaType.STREAM.specificColumnName] = value
        }
}
