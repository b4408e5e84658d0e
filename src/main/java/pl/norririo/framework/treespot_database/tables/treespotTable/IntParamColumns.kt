/*
 * Builds one select expression for an int parameter table joined under an alias; for size it reads
 * item_has_item_param_int_size.<value column> as size.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

import pl.norririo.framework.core_database.extensions.removeTableName

class IntParamColumns(
    alias: String
) {
    private val tableAlias = "item_has_item_param_int_$alias"
    val column =
        "$tableAlias.${"item_has_item_param_int.value".removeTableName()} as $alias"
}
