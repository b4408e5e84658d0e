/*
 * Holds one integer parameter value for an item, as a Parcelable entity; omitted ids default to
 * -1.
 */
package pl.norririo.framework.guide.entities.param

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.library.baseEntity.Entity

@Parcelize
data class IntParam(
        override val id: Int,
        var paramId: Int = -1,
        var itemId: Int = -1,
        var value: Int = 0
) : Entity(id = id), Parcelable
