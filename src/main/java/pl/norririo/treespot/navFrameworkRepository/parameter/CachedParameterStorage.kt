/*
 * Loads item parameters from the database and keeps one list per locale in memory. createParams
 * runs three queries on the IO dispatcher: enum options, then groups, then parameters. The first
 * two results are fed into the conversion of every parameter row, so that order must hold.
 * initialize fills the entry for the current locale up front, while getParams serves the cached
 * list for the locale in use and builds and stores it on a miss.
 */
package pl.norririo.treespot.navFrameworkRepository.parameter

import android.database.Cursor
import android.util.LruCache
import java.util.Locale
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.param.ItemParamEnumSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.param.ItemParamGroupSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.param.ItemParamSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemParamEnumTable
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterGroup
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class CachedParameterStorage(
    private val simpleLoader: SimpleLoader
) : ParameterStorage {

    private val _1_MB_SIZE = 1_048_576
    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this bound limits the
     * number of cached locales rather than bytes.
     */
    private val lruCache = LruCache<Locale, List<Parameter>>(_1_MB_SIZE)

    override suspend fun initialize() {
        // put overwrites any list already cached for the current locale.
        lruCache.put(
            LanguageManager.currentLocale,
            createParams()
        )
    }

    private suspend fun createParams(): List<Parameter> = withContext(DispatcherProvider.IO) {
        val enumOptions = loadEnumLists()
        val groups = loadGroups()
        // onEach prints each parameter to standard output and returns the same list.
        loadParams(groups, enumOptions).onEach { println(it) }
    }

    override suspend fun getParams(): List<Parameter> {
        // The locale is read once, so the lookup and the put use the same key even if the current
        // locale changes while createParams runs.
        val locale = LanguageManager.currentLocale
        return lruCache[locale] ?: createParams().also {
            lruCache.put(
                locale,
                it
            )
        }
    }

    private fun loadEnumLists(): ArrayList<EnumOption> {
        val enumSql = ItemParamEnumSqlBuilder()
            .withAll()
            .sortByNumber { SortOption.ASC(it) }
            .buildSql()
        // A null result from simpleLoad throws here, and the group and parameter queries do the
        // same.
        val enumCursor = simpleLoader.simpleLoad(sql = enumSql)!!
        val enumReader = CursorPrimitivesReader(enumCursor)
        val enumOptions = arrayListOf<EnumOption>()

        val columns = ItemParamEnumTable.Columns
        while (enumCursor.moveToNext()) {
            val enumOption = EnumOption(
                id = enumReader.getInt(columns.ID),
                name = enumReader.getString("item_param_enum_translation.name"),
                paramId = enumReader.getInt(columns.ITEM_PARAM_ID)
            )
            enumOption.addTo(enumOptions)
        }


        return enumOptions
    }

    private fun loadGroups(): ArrayList<ParameterGroup> {
        // The cursor moves between rows and the reader reads the current row, and both work over
        // the same result set.
        val (cursor, reader) = createGroupsReader()
        val groups = arrayListOf<ParameterGroup>()
        while (cursor.moveToNext()) {
            PrimitivesParameterConverter.convertToGroup(reader).addTo(groups)
        }
        return groups
    }

    private fun loadParams(
        groups: List<ParameterGroup>,
        enumOptions: ArrayList<EnumOption>
    ): ArrayList<Parameter> {
        val (paramCursor, paramReader) = createParamsReader()
        val params = arrayListOf<Parameter>()
        while (paramCursor.moveToNext()) {
            // Every row is converted with the full group and enum option lists. Any null result is
            // dropped by addTo, so params can hold fewer entries than the query returned rows.
            PrimitivesParameterConverter.convertToParam(paramReader, groups, enumOptions).addTo(params)
        }
        return params
    }

    private fun createGroupsReader(): Pair<Cursor, CursorPrimitivesReader> {
        val groupSql = ItemParamGroupSqlBuilder().withAll().buildSql()
        println("Loading groups with sql $groupSql")
        val groupCursor = simpleLoader.simpleLoad(
            sql = groupSql
        )!!

        return Pair(groupCursor, CursorPrimitivesReader(groupCursor))
    }

    private fun createParamsReader(): Pair<Cursor, CursorPrimitivesReader> {
        val paramSql = ItemParamSqlBuilder()
            .withAll()
            .buildSql()
        val paramCursor = simpleLoader.simpleLoad(paramSql)!!
        val paramReader = CursorPrimitivesReader(paramCursor)

        return Pair(paramCursor, paramReader)
    }

    // Adds the value to the list only when it is not null.
    private fun <T> T?.addTo(mutableList: MutableList<T>): Boolean? {
        // Returns null for a null receiver and otherwise the result of add; the callers here
        // ignore that value.
        return this?.let { mutableList.add(it) }
    }

    /**
     * A single enum choice. paramId carries the row's ITEM_PARAM_ID column, which ties the choice
     * to a parameter.
     */
    data class EnumOption(val id: Int, val name: String, val paramId: Int)
}
