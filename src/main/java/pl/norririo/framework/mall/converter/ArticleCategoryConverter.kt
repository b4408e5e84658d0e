/*
 * Maps one row of an article category query onto an ArticleCategory. createInstance makes the
 * entity from its id and getColumns lists four columns. convert then walks the inherited indexes
 * slot by slot in that same order, writes each field whose slot is not -1, and returns how many
 * slots it read, here 4.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.ArticleCategory
import pl.norririo.framework.treespot_database.tables.mallTable.ArticleCategoryTable

class ArticleCategoryConverter : ConverterImpl<ArticleCategory>() {
    override fun createInstance(id: Int) = ArticleCategory(id = id)

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "article_category.parent_id",
            "article_category.icon",
            "article_category.bg_image",
            ArticleCategoryTable.Translation.NAME
        )
    }

    override fun convert(cursor: Cursor, entity: ArticleCategory): Int {
        var position = 0

        // A slot of -1 is skipped, so that field keeps the value ArticleCategory(id) gave it; the
        // order of these four reads must match the order of getColumns.
        indexes[position++].let {
            if (it != -1) entity.parentId = cursor.getInt(it)
        }
        indexes[position++].let {
            if (it != -1) entity.icon = cursor.getNullableString(it)
        }
        indexes[position++].let {
            if (it != -1) entity.bg_image = cursor.getNullableString(it)
        }
        indexes[position++].let {
            if (it != -1) entity.name = cursor.getNullableString(it)
        }

        return position
    }
}
