/*
 * Typed, parcelable wrapper around an Int quest-game id.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QuestGameId(val rawValue: Int): Parcelable
