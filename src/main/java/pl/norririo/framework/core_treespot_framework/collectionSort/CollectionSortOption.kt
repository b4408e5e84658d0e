/*
 * Parcelable record of a chosen sort: comparator id plus direction.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CollectionSortOption(
    val name: String,
    val id: Int,
    val reversed: Boolean
) : Parcelable
