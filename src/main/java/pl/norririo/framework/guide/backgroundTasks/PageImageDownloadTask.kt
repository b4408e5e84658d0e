/*
 * Downloads the image paths listed on guide pages and saves each one through AboutAppImageDir. A
 * nested parcelable descriptor identifies the task to the task system by key and type.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.guide.aboutApp.AboutAppImageDir
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder
import java.io.BufferedInputStream
import java.net.URL

internal class PageImageDownloadTask :
    BackgroundTask(PageImageTask(KEY, TaskType.LOADING_DATA), needsInternetConnection = true) {
    override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // Each page's images field is a comma-separated list of paths. For example,
        // "img/a.png,,img/b.png" yields img/a.png and img/b.png, and isNotBlank drops the empty
        // middle entry.
        PageRepository().simpleGetAndConvertItems(PageSqlBuilder().withImages().buildSql())
            .flatMap { page ->
                page.images.split(',').toMutableList()
            }.filter {
                it.isNotBlank()
            }.forEach {
                // The path is appended to baseUrl as is, and the file is saved under its last path
                // segment, so two paths ending in the same name are saved under the same file
                // name.
                val stream = BufferedInputStream(URL(TreespotDatabaseManager.baseUrl + it).openStream())
                AboutAppImageDir.saveImage(it.split('/').last(), stream, true)
            }
    }

    internal companion object {
        var KEY = "page_image_task"
            private set
        internal class PageImageTask(override val key: String = KEY, override val type: TaskType = TaskType.LOADING_DATA) :
            ServiceTask {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The key is written before the type name, and createFromParcel reads them back in
             * that order, so both methods must change together.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(key)
                dest.writeString(type.name)
            }

            companion object CREATOR : Parcelable.Creator<PageImageTask> {
                override fun createFromParcel(parcel: Parcel): PageImageTask {
                    // TaskType.valueOf throws if the parceled name matches no constant.
                    return PageImageTask(parcel.readString()!!, TaskType.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<PageImageTask?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
