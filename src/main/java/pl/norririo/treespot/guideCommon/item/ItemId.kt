package pl.norririo.treespot.guideCommon.item

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.framework.core.id.Id

@Parcelize
data class ItemId(override val rawValue: Int) : Parcelable, Id {

    companion object {

        /**
         * Keeps only rawValue, so any Id type can become an ItemId.
         */
        fun fromId(id: Id) = ItemId(id.rawValue)
    }
}
