/*
 * Loads parameter values for items from the SQL database and maps each row onto the parameter
 * definitions held by CachedParameterStorage. Both value queries union the int, float and string
 * value tables, and bind their arguments by position in placeholder order. String rows are kept
 * only when their language is the current locale's or is null. The shared Cursor.loadParams step
 * looks up each row's item_param_id among the cached parameters, skips unknown ids and builds a
 * typed ParameterValue from the parameter's kind. Cursors are closed by use once read.
 */
package pl.norririo.treespot.navFrameworkRepository.parameter

import android.database.Cursor
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.android_utils_library.println
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.parameter.Parameter
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.parameter.SimpleParameterType
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

class SqlParameterRepository internal constructor(
    val simpleLoader: SimpleLoader,
    val parameterStorage: CachedParameterStorage
) : ParameterRepository {

    override suspend fun getValuesByParamId(
        categoryType: CategoryType,
        paramId: Int
    ): List<ParameterValue> {
        val locale = LanguageManager.currentLocale.language
        // There are seven placeholders, bound in order: param id and item type for the int and
        // float parts, then locale, param id and item type for the string part. UNION also drops
        // duplicate rows.
        val argument = RawSql(
            sql = """
                SELECT item_id,item_param_id,value FROM item_has_item_param_int INNER JOIN item ON item_has_item_param_int.item_id = item.id WHERE item_has_item_param_int.item_param_id = ? AND item.type = ? UNION
                SELECT item_id,item_param_id,value FROM item_has_item_param_float INNER JOIN item ON item_has_item_param_float.item_id = item.id WHERE item_has_item_param_float.item_param_id = ? AND item.type = ? UNION
                SELECT item_id,item_param_id,value FROM item_has_item_param_string INNER JOIN item ON item_has_item_param_string.item_id = item.id WHERE
                (item_has_item_param_string.lang = ? OR item_has_item_param_string.lang IS NULL) AND
                item_param_id = ? AND item.type = ?;
            """.trimIndent(),
            bindArgs = listOf(
                paramId.toString(),
                categoryType.toString(),
                paramId.toString(),
                categoryType.toString(),
                locale,
                paramId.toString(),
                categoryType.toString()
            )
        )
        // The loader's cursor is asserted non-null, so a null result throws here.
        return simpleLoader.simpleLoad(argument)!!
            .use { it.loadParams() }
    }

    override suspend fun getParameters() =
        parameterStorage.getParams()

    /**
     * Unlike getValuesByParamId, rows are filtered only by item id, not by item type.
     */
    override suspend fun getValuesForItem(itemId: ItemId): List<ParameterValue> {
        val sql = createUnionSql(itemId)
        val cursor = simpleLoader.simpleLoad(sql)!!
        cursor.columnNames.toList().println()
        return cursor.use { it.loadParams() }
    }

    /**
     * Fetches the parameter list once per cursor and scans it linearly for each row, so the cost
     * grows with rows times parameters.
     */
    private suspend fun Cursor.loadParams(): List<ParameterValue> {
        val params = parameterStorage.getParams()
        val list = mutableListOf<ParameterValue>()
        val reader = CursorPrimitivesReader(this)
        while (moveToNext()) {
            val paramId = reader.getInt("item_param_id")
            // Rows whose item_param_id has no cached definition are skipped without error.
            val param = params.firstOrNull { it.id == paramId } ?: continue
            val paramWithValue = when (param) {
                is Parameter.Simple -> param.mapSimpleParameterToValue(reader)
                is Parameter.Enum -> param.mapEnumParameterToValue(reader)
            }
            paramWithValue.addTo(list)
        }
        return list
    }


    private fun createUnionSql(itemId: ItemId): RawSql {
        val locale = LanguageManager.currentLocale.language

        // There are four placeholders: item id for the int and float parts, then locale and item
        // id for the string part.
        return RawSql(
            sql = """
                SELECT * FROM item_has_item_param_int WHERE item_id = ? UNION
                SELECT * FROM item_has_item_param_float WHERE item_id = ? UNION
                SELECT item_id,item_param_id,value FROM item_has_item_param_string WHERE
                (item_has_item_param_string.lang = ? OR item_has_item_param_string.lang IS NULL) AND
                item_id = ?;
            """.trimIndent(),
            bindArgs = listOf(
                itemId.rawValue.toString(),
                itemId.rawValue.toString(),
                locale,
                itemId.rawValue.toString()
            )
        )
    }

    private fun Parameter.Enum.mapEnumParameterToValue(
        reader: PrimitivesReader
    ): ParameterValue {
        // The stored value is treated as an option id and matched against this parameter's
        // options. With no match, the non-null assertion throws.
        val optionId = reader.getInt("item_has_item_param_int.value")
        return ParameterValue.Enum(
            parameter = this,
            option = options.firstOrNull { it.id == optionId }!!
        )
    }

    private fun Parameter.Simple.mapSimpleParameterToValue(
        reader: PrimitivesReader
    ): ParameterValue = when (simpleType) {
        SimpleParameterType.INT -> ParameterValue.IntValue(this, reader.getInt("item_has_item_param_int.value"))
        SimpleParameterType.DOUBLE -> ParameterValue.DoubleValue(this, reader.getDouble("item_has_item_param_int.value"))
        SimpleParameterType.BOOLEAN -> ParameterValue.BooleanValue(this, reader.getBoolean("item_has_item_param_int.value"))
        SimpleParameterType.STRING -> ParameterValue.StringValue(this, reader.getString("item_has_item_param_int.value"))
    }

    // Adds the receiver to the list only when it is not null
    private fun <T> T.addTo(mutableList: MutableList<T>) = this?.let { mutableList.add(it) }
}
