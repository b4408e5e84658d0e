/*
 * Builds media URLs by appending fixed path segments, an id and sometimes an image size suffix to
 * one shared base URL. Every builder reads baseUrl, so it must be assigned first.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

object UrlProvider {

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; segments are
     * appended with no separator, so the value needs its own trailing slash.
     */
    lateinit var baseUrl: String

    fun getMultimediaUrl(id: Int): String =
        "$baseUrl$MEDIA_SEGMENT/get/$id"

    /**
     * Category 3 gives baseUrl followed by media/category/3/icon-, the size's text and .png; the
     * marker variant swaps icon for marker.
     */
    fun getCategoryIconUrl(categoryId: Int, size: ImageSize = ImageSize.SMALL): String =
        "${baseUrl}${MEDIA_SEGMENT}/$CATEGORY_SEGMENT/${categoryId}/${ICON_SEGMENT}-${size.text}.png"

    fun getCategoryMarkerUrl(categoryId: Int, size: ImageSize = ImageSize.SMALL): String =
        "${baseUrl}${MEDIA_SEGMENT}/$CATEGORY_SEGMENT/${categoryId}/${MARKER_SEGMENT}-${size.text}.png"

    fun getParamPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM): String =
        "${baseUrl}${MEDIA_SEGMENT}/$PARAM_SEGMENT/${id}/${size.text}.png"

    fun getItemPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM): String =
        "${baseUrl}${MEDIA_SEGMENT}/$PHOTO_SEGMENT/${id}/${size.text}.jpg"

    /**
     * Quest builders put quest/ before media and an id/ segment before the id.
     */
    fun getQuestPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM): String =
        "${baseUrl}quest/${MEDIA_SEGMENT}/${THUMB_SEGMENT}/id/${id}/${size.text}.png"

    fun getQuestGamePictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM): String =
        "${baseUrl}quest/${MEDIA_SEGMENT}/${GAME_SEGMENT}/id/${id}/${size.text}.png"

    fun getQuestLevelPictureUrl(id: Int, size: ImageSize = ImageSize.MEDIUM): String =
        "${baseUrl}quest/${MEDIA_SEGMENT}/${LEVEL_SEGMENT}/id/${id}/${size.text}.png"

    /**
     * Same path as getQuestTaskMediaUrl with .mp3 appended.
     */
    fun getQuestGameAudioUrl(id: Int): String =
        "${baseUrl}quest/${MEDIA_SEGMENT}/${TASK_SEGMENT}/id/$id.mp3"

    fun getQuestTaskMediaUrl(id: Int): String =
        "${baseUrl}quest/${MEDIA_SEGMENT}/${TASK_SEGMENT}/id/$id"

    /**
     * The type query parameter holds the string form of CategoryType.ARTICLE.
     */
    fun getNewsCategoryIconUrl(categoryId: Int): String =
        "${baseUrl}${MEDIA_SEGMENT}/$CATEGORY_SEGMENT/${categoryId}?type=${CategoryType.ARTICLE}"

    fun getAdvertisePictureUrl(advertiseId: Int): String =
        "$baseUrl$MEDIA_SEGMENT/adv/${advertiseId}"

    /**
     * Compile-time constants, inlined wherever they are referenced.
     */
    const val MEDIA_SEGMENT = "media"
    const val ICON_SEGMENT = "icon"
    const val MARKER_SEGMENT = "marker"
    const val CATEGORY_SEGMENT = "category"
    const val PARAM_SEGMENT = "param"
    const val LOGO_SEGMENT = "logo"
    const val PHOTO_SEGMENT = "photo"
    const val THUMB_SEGMENT = "thumb"
    const val GAME_SEGMENT = "game"
    const val LEVEL_SEGMENT = "level"
    const val UPLOAD_SEGMENT = "upload"
    const val TASK_SEGMENT = "task"
    const val STORE_CATEGORY_SEGMENT = "storeCategory"
}
