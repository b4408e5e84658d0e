/*
 * Holds the summary data of one quest and exposes it through BaseQuest. Identity checks compare
 * ids, and the thumbnail URL is built from pictureId.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class Quest(
        override val id: QuestId,
        override val position: LatLngAlt,
        override val name: String,
        private val pictureId: Int,
        override val distance: Meter,
        override val duration: Second,
        val progress: QuestProgress,
) : BaseQuest {

    /**
     * Only another Quest can match, and other fields are ignored.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = (other as? Quest)?.id == this.id

    override fun getThumbPhoto(size: ImageSize): Photo {
        // A pictureId of 0 yields a Photo with an empty URL instead of asking UrlProvider.
        if (pictureId == 0)
            return Photo.Url("")
        return Photo.Url(UrlProvider.getQuestPictureUrl(pictureId, size))
    }
}
