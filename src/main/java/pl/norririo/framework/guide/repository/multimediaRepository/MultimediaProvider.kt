/*
 * Contract for loading multimedia rows for one item synchronously, with the caller choosing the
 * selected columns.
 */
package pl.norririo.framework.guide.repository.multimediaRepository

import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder

interface MultimediaProvider {
    fun simpleLoadMultimedias(itemId: Int, sql: MultimediaSqlBuilder): List<Multimedia>
}
