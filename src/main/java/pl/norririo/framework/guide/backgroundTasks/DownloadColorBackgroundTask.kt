/*
 * Refreshes the in-memory color data for router segments. doExecute reads the enum values of the
 * param whose id is set in the router settings from the local database and stores a value-to-name
 * map in ColorParamMemory. It then fetches a JSON text from the server's colors endpoint and
 * stores that there too. The companion holds the key and a parcelable ServiceTask descriptor whose
 * key and type have defaults.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.net.URL

import kotlinx.android.parcel.Parcelize

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.repository.param.EnumParamRepository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.colorParams.ColorParamMemory
import pl.norririo.framework.treespot_database.sqlBuilder.param.EnumParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class DownloadColorBackgroundTask :
    BackgroundTask(TreespotTaskConstants.LOAD_ROUTER_PARAM_COLORS) {

    override fun doExecute(
        receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {

        val segmentColorParamId = TreespotApplication.settings.databaseSettings.routerSettings.segmentColorParamId

        // enum values of the segment color param mapped to their names
        val sql = EnumParamSqlBuilder().withValue()
            .withName()
            .filterByParamId { FilterOption.EQ(it, segmentColorParamId) }
            .removeDistinct()
            .buildSql()
        val colorEnumParams = EnumParamRepository().simpleGetAndConvertItems(sql)
        val colorParamMap = hashMapOf<Int, String>()
        // Each put overwrites an earlier entry with the same value, so duplicates keep the last
        // row's name; rows (3, "red") then (3, "blue") leave 3 mapped to "blue".
        colorEnumParams.forEach { enumParam ->
            colorParamMap[enumParam.value] = enumParam.name
        }
        ColorParamMemory.setNames(colorParamMap)

        // This blocking read runs after setNames and is not caught here, so if it throws, the
        // names stored above stay in memory while the JSON is not updated.
        val paramsJson = URL("${TreespotDatabaseManager.baseUrl}/update/colors").readText()
        ColorParamMemory.setParamsJson(paramsJson)
    }

    companion object {

        val KEY = "download_color_task"

        @Parcelize
        class DownloadColorTask(
            override val key: String = KEY,
            override val type: TaskType = TaskType.LOADING_DATA
        ) :
            ServiceTask
    }


}
