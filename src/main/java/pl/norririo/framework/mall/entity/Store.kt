/*
 * Holds one mall store's contact, display and opening-hours data as an entity keyed by id. Logo
 * URLs come from the shared UrlProvider base URL plus the store id and image size. Each open-time
 * query wraps the current openTime list in a new OpenTime.
 */
package pl.norririo.framework.mall.entity

import java.util.Date

import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class Store(

    override val id: Int,
    var thumbId: Int = 0,
    var level: Int? = null,
    var code: String = "",
    var address: String = "",
    var phone: String = "",
    var email: String = "",
    var www: String = "",
    var name: String = "",
    var description: String = "",
    var logo: String = "",
    var hasPromotions: Boolean = false,
    var sundayOpened: Boolean = false,
    var photoId: Int = -1

) : Entity(id) {

    var openTime:List<StoreOpenTime> = emptyList()

    /**
     * Uses the id, not the logo field, so the URL depends only on the store id and size.
     */
    fun getLogoUrl(size: ImageSize = ImageSize.MEDIUM): String {
        return getLogoUrl(id, size)
    }

    /**
     * A new OpenTime is built on every call, so changes to openTime show up at once.
     */
    fun getOpenTimeState (date:Date) = OpenTime(openTime).getOpenTimeState(date)

    fun getOpenTime (date:Date) = OpenTime(openTime).getOpenTime(date)

    companion object {

        // Shared by all Store instances and null until something assigns it.
        var defaultOpenTime:List<StoreOpenTime>? = null

        fun getLogoUrl(storeId:Int, size: ImageSize = ImageSize.MEDIUM): String {
            // For example, store 7 with a size whose text is m gives the base URL followed by
            // media/logo/7/m.png.
            return UrlProvider.baseUrl + "media/logo/$storeId/${size.text}.png"
        }
    }
}
