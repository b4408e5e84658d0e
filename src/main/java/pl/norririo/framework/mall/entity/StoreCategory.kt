/*
 * Describes a store category entity and builds its icon URL from the shared base URL, the category
 * id and the image size.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class StoreCategory(

    override val id: Int,
    var logo: String = "",
    var parentId: Int = 0,
    var sequence: Int = 0,
    var background_id: Int = 0,
    var title: String = "",
    var spriteCodes: String = ""

) : Entity(id) {

    /**
     * Defaults to SMALL and ignores the logo field, so id 3 with size text s gives the base URL
     * followed by media/storeCategory/3/s.png.
     */
    fun getIconUrl(size: ImageSize = ImageSize.SMALL): String {
        return UrlProvider.baseUrl + "media/storeCategory/$id/${size.text}.png"
    }
}
