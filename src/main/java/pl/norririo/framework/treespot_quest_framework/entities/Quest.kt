/*
 * Represents a quest that can be placed on a map as a cluster item, measure its distance to the
 * user, and be passed through an Android Parcel. Its position supplies both the cluster
 * coordinates and the distance calculation. Quest state is kept in the customAttributes map, not
 * in a constructor field. writeToParcel and CREATOR.createFromParcel must handle the same fields
 * in the same order, with a 1/0 int written before the nullable position and games.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay.QuestState
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute

data class Quest(override var id: Int,
                 override var name: String = "",
                 var description: String = "",
                 var password: String = "",
                 var photo: String = "",
                 var bonus: String = "",
                 var online: Boolean = false,
                 var position: LatLng? = null,
                 var distance: Double = 0.0,
                 var duration: Minute = Minute(0),
                 var datePublish: Date? = null,
                 var dateExpire: Date? = null,
                 var dateFinish: Date? = null,
                 var dateModify: Date? = null,
                 var createdByUserId: Int = 0,
                 val distanceFromUser: String = "",
                 val numberDistanceFromUser: Long = -1,
                 var games: List<QuestGame>? = null) : Entity(id), Parcelable, NameItem, ClusterItem {

    /**
     * State lives in customAttributes under "QUEST_STATE"; when the entry is absent or not a
     * QuestState, NOT_STARTED is returned.
     */
    var state: QuestState
        get() = customAttributes["QUEST_STATE"] as? QuestState ?: QuestState.NOT_STARTED
        set(value) {
            customAttributes["QUEST_STATE"] = value
        }

    // A missing or fake location gives no distance
    fun calculateDistanceFromUser(userLocation: Location?,
                                  distanceCalculatorFun: (Double, Double, Double, Double) -> Double = LatLngAlt.calculateDistance)
            : Pair<Long, String> = if (userLocation == null || userLocation.provider == "fake_provider") -1L to ""
    else calculateDistanceFromUser(userLocation.latitude, userLocation.longitude, distanceCalculatorFun)


    /**
     * The calculator gets the quest's coordinates first and the user's second. The result is the
     * distance rounded to a whole number paired with its Meter text, or -1 and "" when the quest
     * has no position.
     */
    fun calculateDistanceFromUser(userLat: Double,
                                  userLng: Double,
                                  distanceCalculatorFun: (Double, Double, Double, Double) -> Double = LatLngAlt.calculateDistance)
            : Pair<Long, String> = position?.let {
        // Math.round on a Double returns a Long, so a distance of 1499.5 becomes 1500 and 1499.4
        // becomes 1499.
        val distanceLong = Math.round(distanceCalculatorFun(it.latitude, it.longitude, userLat, userLng))
        distanceLong to Meter(distanceLong).toString(Meter.textKmMeterFormatter)
    } ?: -1L to ""


    /**
     * The cluster item has no snippet text.
     */
    override fun getSnippet(): String? = null

    /**
     * A quest without a position reports 0.0 coordinates to the clustering code.
     */
    override val longitude: Double get() = position?.longitude ?: 0.0

    override val latitude: Double get() = position?.latitude ?: 0.0

    override fun getTitle(): String = name

    override fun describeContents() = 0

    /**
     * The write order here must match the argument order read in createFromParcel exactly. Adding
     * a field means changing both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(name)
            writeString(description)
            writeString(password)
            writeString(photo)
            writeString(bonus)
            writeInt(if (online) 1 else 0)
            // The 1/0 int marks whether LatLng data follows. The reader checks it before calling
            // LatLng.CREATOR.
            if (position != null) {
                writeInt(1)
                position!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeDouble(distance)
            // Written as a Parcelable, so the reader needs a class loader to rebuild the Minute.
            writeParcelable(duration, flags)

            // The dates go in as Serializable values, so a null date round-trips as null.
            writeSerializable(datePublish)
            writeSerializable(dateExpire)
            writeSerializable(dateFinish)
            writeSerializable(dateModify)

            writeInt(createdByUserId)
            writeString(distanceFromUser)
            writeLong(numberDistanceFromUser)

            // The layout is a presence flag, then the count, then each game in order. The reader
            // uses the count to know how many games to read.
            if (games != null) {
                writeInt(1)
                writeInt(games!!.size)
                games?.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }

        }
    }

    companion object CREATOR : Parcelable.Creator<Quest> {
        override fun createFromParcel(parcel: Parcel): Quest = parcel.run {
            // The arguments are positional and follow the constructor order, so each read lines up
            // with the matching write above.
            Quest(readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt() != 0,
                    if (readInt() != 0) LatLng.CREATOR.createFromParcel(this) else null,
                    readDouble(),
                    readParcelable(Quest::class.java.classLoader),
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readInt(),
                    readString(),
                    readLong(),
                    if (readInt() != 0)
                        mutableListOf<QuestGame>().apply {
                            // Inside apply, `this` is the list, so this@run is needed to pass the
                            // parcel to QuestGame.CREATOR.
                            repeat(readInt()) { add(QuestGame.CREATOR.createFromParcel(this@run)) }
                        }
                    else null)
        }

        override fun newArray(size: Int) = arrayOfNulls<Quest?>(size)
    }
}
