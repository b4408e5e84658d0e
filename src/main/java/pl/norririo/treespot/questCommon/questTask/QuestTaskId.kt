/*
 * Wraps a quest task's integer id so it can be parcelled.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QuestTaskId(val rawValue: Int) : Parcelable
