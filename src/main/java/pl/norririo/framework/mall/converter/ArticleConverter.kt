/*
 * Fills an Article from a cursor row that joins article, translation, photo and store data.
 * getColumns names nine columns, and convert reads nine slots of indexes in the same order, so a
 * column added, dropped or moved in one list must be matched in the other. Slots of -1 are
 * skipped, and the returned position is 9.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.mall.entity.Article

class ArticleConverter : ConverterImpl<Article>() {
    override fun createInstance(id: Int) = Article(id = id)

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "article.thumb_id",
            "article_translation.title",
            "article_translation.content",
            "article.date_add",
            "article.date_publish",
            "article.date_expire",
            "photo_id",
            "article_has_store.store_id",
            "store_name"
        )
    }

    override fun convert(cursor: Cursor, entity: Article): Int {
        var position = 0

        indexes[position++].let {
            if (it != -1) entity.thumbId = cursor.getInt(it)
        }
        indexes[position++].let {
            if (it != -1) entity.title = cursor.getNullableString(it)
        }
        indexes[position++].let {
            if (it != -1) entity.content = cursor.getNullableString(it)
        }
        // The three dates are read through getDate, while ids use getInt and text uses
        // getNullableString; a skipped slot leaves the field as Article(id) set it.
        indexes[position++].let {
            if (it != -1) entity.dateAdd = cursor.getDate(it)
        }
        indexes[position++].let {
            if (it != -1) entity.datePublish = cursor.getDate(it)
        }
        indexes[position++].let {
            if (it != -1) entity.dateExpire = cursor.getDate(it)
        }
        indexes[position++].let {
            if (it != -1) entity.photoId = cursor.getInt(it)
        }
        indexes[position++].let {
            if (it != -1) entity.storeId = cursor.getInt(it)
        }
        indexes[position++].let {
            if (it != -1) entity.storeName = cursor.getNullableString(it)
        }

        // After the ninth read, position has moved one past the last slot used, so 9 comes back.
        return position
    }
}
