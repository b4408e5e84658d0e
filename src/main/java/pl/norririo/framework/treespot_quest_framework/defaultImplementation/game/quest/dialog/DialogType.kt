/*
 * A sealed Parcelable hierarchy of dialog kinds, so a dialog kind can be written into and read
 * back from a Parcel. The five objects share the base writeToParcel, which writes a single int.
 * Each object's CREATOR reads that int back and returns the same singleton instance. RESET_GAME
 * carries a Quest, and PASSWORD carries two strings. Each of these two overrides the write and
 * pairs it with a CREATOR that reads the same fields in the same order.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.treespot_quest_framework.entities.Quest

sealed class DialogType : Parcelable {
	/**
	 * The object CREATORs turn the int written by the base writeToParcel back into the singleton
	 * when it is nonzero, and into null when it is zero, so a written object always comes back as
	 * itself.
	 */
	object MOVE_TO_GAME : DialogType() {
		@JvmField
		val CREATOR: Parcelable.Creator<MOVE_TO_GAME?> = object : Parcelable.Creator<MOVE_TO_GAME?> {
			override fun createFromParcel(parcel: Parcel): MOVE_TO_GAME? = if (parcel.readInt() != 0) MOVE_TO_GAME else null
			override fun newArray(size: Int): Array<MOVE_TO_GAME?> = arrayOfNulls(size)
		}
	}

	object MOVE_TO_START : DialogType() {
		@JvmField
		val CREATOR: Parcelable.Creator<MOVE_TO_START?> = object : Parcelable.Creator<MOVE_TO_START?> {
			override fun createFromParcel(parcel: Parcel): MOVE_TO_START? = if (parcel.readInt() != 0) MOVE_TO_START else null
			override fun newArray(size: Int): Array<MOVE_TO_START?> = arrayOfNulls(size)
		}
	}

	object RUN_GAME : DialogType() {
		@JvmField
		val CREATOR: Parcelable.Creator<RUN_GAME?> = object : Parcelable.Creator<RUN_GAME?> {
			override fun createFromParcel(parcel: Parcel): RUN_GAME? = if (parcel.readInt() != 0) RUN_GAME else null
			override fun newArray(size: Int): Array<RUN_GAME?> = arrayOfNulls(size)
		}
	}

	object ARRIVED_AT_START : DialogType() {
		@JvmField
		val CREATOR: Parcelable.Creator<ARRIVED_AT_START?> = object : Parcelable.Creator<ARRIVED_AT_START?> {
			override fun createFromParcel(parcel: Parcel): ARRIVED_AT_START? = if (parcel.readInt() != 0) ARRIVED_AT_START else null
			override fun newArray(size: Int): Array<ARRIVED_AT_START?> = arrayOfNulls(size)
		}
	}

	object MARKER_SHOW : DialogType() {
		@JvmField
		val CREATOR: Parcelable.Creator<MARKER_SHOW?> = object : Parcelable.Creator<MARKER_SHOW?> {
			override fun createFromParcel(parcel: Parcel): MARKER_SHOW? = if (parcel.readInt() != 0) MARKER_SHOW else null
			override fun newArray(size: Int): Array<MARKER_SHOW?> = arrayOfNulls(size)
		}
	}

	class RESET_GAME(val quest: Quest) : DialogType() {
		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			// Only the quest's own data is written, with no marker in front, so the CREATOR below
			// can hand the parcel straight to Quest.CREATOR; the received flags are not passed on
			// and 0 is used instead.
			quest.writeToParcel(dest, 0)
		}


		@Suppress("unused")
		companion object CREATOR : Parcelable.Creator<RESET_GAME> {
			override fun createFromParcel(parcel: Parcel): RESET_GAME = RESET_GAME(Quest.CREATOR.createFromParcel(parcel))
			override fun newArray(size: Int): Array<RESET_GAME?> = arrayOfNulls(size)
		}
	}

	class PASSWORD(val newPassword: String, val oldPassword: String) : DialogType() {
		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			// Order matters here: createFromParcel takes the first string read as newPassword and
			// the second as oldPassword, so swapping these writes would swap the two fields on
			// restore.
			dest.writeString(newPassword)
			dest.writeString(oldPassword)
		}

		@Suppress("unused")
		companion object CREATOR : Parcelable.Creator<PASSWORD> {
			override fun createFromParcel(parcel: Parcel) =
					PASSWORD(parcel.readString(), parcel.readString())

			override fun newArray(size: Int): Array<PASSWORD?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	// Singleton types only write a presence marker
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// RESET_GAME and PASSWORD override this method, so this 1 is written only for the five
		// objects, whose CREATORs test it for nonzero.
		dest.writeInt(1)
	}

}
