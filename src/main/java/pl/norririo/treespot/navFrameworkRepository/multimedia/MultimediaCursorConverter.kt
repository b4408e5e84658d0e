/*
 * Converts rows from a multimedia query cursor into ItemMultimedia values. convert looks up the
 * column indexes once from the fixed column list, with the table prefix and alias stripped. It
 * then walks the rows and hands each one to convertSingle, which switches on the type column. The
 * data column carries a payload whose format depends on the type: semicolon-separated numbers for
 * old photos, a JSON object for streams and a type string for panoramas. Any row that throws is
 * dropped, and convert closes the cursor on every path.
 */
package pl.norririo.treespot.navFrameworkRepository.multimedia

import android.annotation.SuppressLint
import android.database.Cursor
import com.github.alvezo.extendedMoshi.creation.toJsonReader
import com.github.alvezo.extendedMoshi.read.ReadType
import com.github.alvezo.extendedMoshi.read.createReadObjectMap
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.android_utils_library.println
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId

object MultimediaCursorConverter {

    /**
     * Returns whatever rows converted successfully; the cursor is closed afterwards, so callers
     * must not read it again.
     */
    fun convert(cursor: Cursor) = mutableListOf<ItemMultimedia>().apply {
        try {
            // getColumnIndex gives -1 for a name the cursor lacks, which getOptionalString turns
            // into an empty string.
            val indexes = prepareIndexes(cursor, columns.map { it.removeTableName().removeIfAlias() })
            while (cursor.moveToNext()) {
                // A row that fails to convert is skipped
                val multimedia = try {
                    convertSingle(cursor, indexes)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    null
                }
                multimedia?.let { add(it) }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            cursor.close()
        }
    }

    /**
     * The positions in this list are the indexes that convertSingle reads: 0 id, 1 type, 2 role, 3
     * data, 4 author, 5 title. Reordering it remaps those fields.
     */
    private val columns = listOf(
        "multimedia.id",
        "multimedia.type",
        "multimedia.role",
        "multimedia.data",
        "multimedia.author",
        MultimediaTable.Translation.TITLE
    )

    @Suppress("NestedBlockDepth")
    fun convertSingle(cursor: Cursor, indexes: List<Int>): ItemMultimedia {
        println(cursor.columnNames.toList().println())
        val id = MultimediaId(cursor.getInt(indexes[0]))
        val type = MultimediaType.fromInt(cursor.getInt(indexes[1]))
        // role, data and title fall back to an empty string, while user stays nullable until
        // orEmpty is applied.
        val role = cursor.getOptionalString(indexes[2])
        val data = cursor.getOptionalString(indexes[3])
        val user = cursor.getNullableString(indexes[4])
        val title = cursor.getOptionalString(indexes[5])
        return when (type) {
            MultimediaType.IMAGE -> ItemMultimedia.ScaledPhoto.Image(id.rawValue, role, user.orEmpty(), title)
            MultimediaType.OLD_PHOTO -> createOldPhotoMultimedia(role, id, user, data, title)
            MultimediaType.STREAM -> createStreamMultimedia(id, role, data)
            MultimediaType.PANORAMA -> createPanoramaMultimedia(id, role, user, data, title)
            MultimediaType.YOUTUBE -> ItemMultimedia.ScaledPhoto.Youtube(id.rawValue, role, data, title)
            MultimediaType.SOUND -> ItemMultimedia.Sound(id.rawValue, role, title)
            else -> throw IllegalArgumentException("Application cannot convert $type")
        }
    }

    private fun createPanoramaMultimedia(
        id: MultimediaId,
        role: String,
        user: String?,
        data: String,
        title: String
    ) = ItemMultimedia.ScaledPhoto.Panorama(
        id.rawValue,
        role,
        user.orEmpty(),
        ItemMultimedia.ScaledPhoto.Panorama.Type.fromString(data),
        title
    )

    @SuppressLint("Recycle")
    private fun createStreamMultimedia(
        id: MultimediaId,
        role: String,
        data: String
    ): ItemMultimedia.Stream {
        // The data string must be a JSON object with "type" and "url". Only "html" is accepted as
        // the type, and any other value throws, so the row is skipped.
        val map = data.toJsonReader().createReadObjectMap(
            "type" to ReadType.Custom {
                when (it.nextString()) {
                    "html" -> ItemMultimedia.Stream.Type.HTML
                    else -> throw IllegalArgumentException()
                }
            },
            "url" to ReadType.String
        )
        // getCustom returns the value produced by the Custom reader untyped, so the result is cast
        // back to Stream.Type.
        return ItemMultimedia.Stream(id.rawValue, role, map.getString("url"), map.getCustom("type") as ItemMultimedia.Stream.Type)
    }

    private fun createOldPhotoMultimedia(
        role: String,
        id: MultimediaId,
        user: String?,
        data: String,
        title: String
    ): ItemMultimedia.ScaledPhoto.Oldphoto {
        // The data is expected as five fields, e.g. "52.1;21.0;52.2;21.1;90", which gives a start
        // of (52.1, 21.0), a finish of (52.2, 21.1) and an angle of 90. Fewer than five fields
        // throws IndexOutOfBoundsException, and any extra fields are ignored.
        val (startLat, startLng, finishLat, finishLng, angleDegrees) = data.split(';')
        // Non-numeric coordinates throw NumberFormatException, while an angle such as "90.5" is
        // not an integer and becomes null.
        val start = BaseLatLngAlt(startLat.toDouble(), startLng.toDouble())
        val finish = BaseLatLngAlt(finishLat.toDouble(), finishLng.toDouble())
        return ItemMultimedia.ScaledPhoto.Oldphoto(
            id.rawValue,
            role,
            user.orEmpty(),
            start,
            finish,
            angleDegrees.toIntOrNull(),
            title
        )
    }

    private fun prepareIndexes(cursor: Cursor, columns: List<String>) =
        columns.map { cursor.getColumnIndex(it) }

    private fun Cursor.getOptionalString(index: Int) =
        if (index == -1) "" else getString(index) ?: ""


}
