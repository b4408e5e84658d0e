/*
 * A Parcelable named place with a position and a radius in kilometres, identified by an integer
 * id.
 */
package pl.norririo.treespot.guideCommon.location

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

@Parcelize
data class Location(
    val id: Int,
    override val name: String,
    val radius: Kilometer,
    override val position: LatLngAlt) : Positionable, Named, IdentifiableEntity, Parcelable{

    /**
     * Identity ignores name, radius and position, so two Locations with id 5 match even when their
     * other fields differ. Any object that is not a Location never matches.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return if(other is Location){
            other.id == id
        }else{
            false
        }
    }
}
