/*
 * Lists the service tasks, each with a string key and a TaskType, and makes them Parcelable so
 * they can travel through Android Parcels. toString returns the key, while parceling writes and
 * reads the enum constant name.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

enum class TreespotTaskConstants(override val key: String, override val type: TaskType) : ServiceTask, Parcelable {

	UPDATE_DATABASE_TASK("updateDatabaseTask", TaskType.DATABASE),
	DOWNLOAD_PICTURES_TASK("downloadPicturesTask", TaskType.OFFLINE_PHOTOS),
	DOWNLOAD_AUDIO_TASK("downloadAudioTask", TaskType.OFFLINE_MULTIMEDIA),
	DOWNLOAD_PANORAMA_TASK("downloadPanoramaTask", TaskType.OFFLINE_MULTIMEDIA),
	DOWNLOAD_MAP_TASK("downloadMapTask", TaskType.OFFLINE_MAP),
	CREATE_NAVIGATION_ROUTER_TASK("createNavigationRouterTask", TaskType.MAP),
	CREATE_ANY_ROUTER_TASK("createAnyRouterTask", TaskType.MAP),
	CREATE_BASE_ROUTER_TASK("createBaseRouterTask", TaskType.MAP),
	CLEAR_IMAGE_CACHE("clearImageCache", TaskType.MULTIMEDIA),
	LOAD_GPX_FILES("loadGpxFiles", TaskType.MAP),
	LOAD_ROUTER_PARAM_COLORS("loadRouterParamColors", TaskType.MAP),
	DOWNLOAD_GPX_TASK("downloadGpxTask", TaskType.MAP),;

	/**
	 * For example, UPDATE_DATABASE_TASK prints as updateDatabaseTask, not as its constant name.
	 */
	override fun toString() = key

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// This writes name rather than key because createFromParcel rebuilds the value with
		// valueOf, which only matches constant names.
		parcel.writeString(name)
	}

	/**
	 * The companion is named CREATOR so Android's parceling finds this enum's creator.
	 */
	companion object CREATOR : Parcelable.Creator<TreespotTaskConstants> {
		override fun createFromParcel(parcel: Parcel): TreespotTaskConstants {
			// valueOf throws for a string that is not a constant name, and !! throws if the parcel
			// held null.
			return TreespotTaskConstants.valueOf(parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<TreespotTaskConstants?> {
			return arrayOfNulls(size)
		}
	}
}
