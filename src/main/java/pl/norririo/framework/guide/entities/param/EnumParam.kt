/*
 * Holds one integer-coded enum parameter value and its name for an item, as a Parcelable entity.
 */
package pl.norririo.framework.guide.entities.param

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.library.baseEntity.Entity

@Parcelize
data class EnumParam(
        override val id: Int,
        var paramId: Int = -1,
        var itemId: Int = -1,
        var value: Int = 0,
        var name: String = ""
) : Entity(id = id), Parcelable
