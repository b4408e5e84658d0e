/*
 * Stores the list of color parameter models as JSON in private SharedPreferences and turns them
 * into ColorParam objects with display names. Moshi writes the whole list on every set. Every read
 * parses the stored string again, and uses the router settings' default JSON when nothing has been
 * stored. Names come only from an in-memory map set through setNames, so until it is called each
 * name is an empty string.
 */
package pl.norririo.framework.treespot_database.colorParams

import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.updater.models.ParamModel

object ColorParamMemory {

    const val COLOR_MEMORY_NAME = "color_memory"
    const val LIST_KEY = "list_key"

    private val type: ParameterizedType = Types.newParameterizedType(MutableList::class.java, ParamModel::class.java)
    private val moshi = Moshi.Builder().build()
    private val adapter: JsonAdapter<List<ParamModel>> = moshi.adapter<List<ParamModel>>(type)

    private val preferences: SharedPreferences = DatabaseApplication.application.getSharedPreferences(COLOR_MEMORY_NAME, Context.MODE_PRIVATE)

    /**
     * This map is not persisted; it holds only what the last setNames call passed in.
     */
    private var namesMap: Map<Int, String> = HashMap()

    // Reads always come from the preferences; the stored field only mirrors the last value set.
    var params: List<ParamModel> = emptyList()
        get() {
            val stringList = preferences.getString(LIST_KEY, DatabaseApplication.settings.routerSettings.defaultColorParamsJson)
            return adapter.fromJson(stringList ?: "") ?: emptyList()
        }
        set(paramList) {
            val stringList = adapter.toJson(paramList)
            preferences.edit().putString(LIST_KEY, stringList).apply()
            field = paramList
        }

    fun setNames(map: Map<Int, String>) {
        this.namesMap = map
    }

    /**
     * If the JSON is malformed or parses to null, the failure is caught and only printed, and the
     * stored list stays as it was.
     */
    fun setParamsJson(json: String) {
        runCatching {
            params = adapter.fromJson(json)!!
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Any entry for which ColorValue.fromIntArray returns null is dropped, so the result can be
     * shorter than params.
     */
    fun getColorParams(): List<ColorParam> = params.map {
        val colorValue: ColorValue? = ColorValue.fromIntArray(it.values, true)
        if (colorValue == null) null
        else ColorParam(
            id = it.param_id,
            name = namesMap[it.param_id] ?: "",
            colorValue = colorValue
        )
    }.filterNotNull()
}
