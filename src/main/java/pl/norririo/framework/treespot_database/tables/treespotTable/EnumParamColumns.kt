/*
 * Builds select expressions for one enum parameter joined under a caller-given alias: its stored
 * value and its translated name.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

import pl.norririo.framework.core_database.extensions.removeTableName

class EnumParamColumns(
    alias: String
) {
    private val tableAlias = "item_has_item_param_int_$alias"
    val column =
        "$tableAlias.${"item_has_item_param_int.value".removeTableName()} as ${alias}_value"

    private val tableTranslationAlias = "item_param_enum_translation_$alias"
    /**
     * For alias color this reads item_param_enum_translation_color.<name column> as color, beside
     * column's color_value.
     */
    val columnValue = "$tableTranslationAlias.${"item_param_enum_translation.name".removeTableName()} as $alias"
}
