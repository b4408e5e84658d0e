/*
 * Wraps a quest level's integer id so it can be parcelled.
 */
package pl.norririo.treespot.questCommon.questLevel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QuestLevelId(val rawValue: Int) : Parcelable
