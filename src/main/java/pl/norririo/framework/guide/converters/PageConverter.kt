/*
 * Copies a page's content, images, name and slug columns into a Page, each as a nullable string.
 * The slot order in convert matches the list order in getColumns, and an index of -1 skips that
 * field.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.Page

class PageConverter : ConverterImpl<Page>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "page.content",
            "page.images",
            "page.name",
            "page.slug"
        )
    }

    override fun createInstance(id: Int): Page {
        return Page(id)
    }

    override fun convert(cursor: Cursor, entity: Page): Int {
        var i = 0
        // an index of -1 means the column is not present in the cursor
        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.content = cursor.getNullableString(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.images = cursor.getNullableString(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.name = cursor.getNullableString(it)
        }

        getIndexes()[i++].takeIf { it != -1 }?.let {
            entity.slug = cursor.getNullableString(it)
        }

        // Returns 4, the number of index slots read.
        return i
    }
}
