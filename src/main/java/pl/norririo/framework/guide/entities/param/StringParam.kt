/*
 * Holds one text parameter value for an item; its Entity id comes from paramId, not a separate id.
 */
package pl.norririo.framework.guide.entities.param

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.library.baseEntity.Entity

@Parcelize
data class StringParam(
        val paramId: Int = -1,
        var itemId: Int = -1,
        var value: String = ""
) : Entity(id = paramId), Parcelable
