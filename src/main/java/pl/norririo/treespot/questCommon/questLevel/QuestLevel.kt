/*
 * Holds a quest level and the number of finished games it requires, and exposes it as a named,
 * photographed, identifiable entity.
 */
package pl.norririo.treespot.questCommon.questLevel

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

data class QuestLevel(
    val id: QuestLevelId,
    val minFinishedGames: Int,
    override val name: String,
) : IdentifiableEntity, Named, Photographed {

    override fun getThumbPhoto(size: ImageSize): Photo {
        // The thumbnail is always a remote URL built from the raw id and the requested size.
        return Photo.Url(
            UrlProvider.getQuestLevelPictureUrl(
                id = id.rawValue,
                size = size
            )
        )
    }

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Compares ids only, so levels with different names or thresholds still match, and any
        // other type gives false.
        return (other as? QuestLevel)?.id == id
    }
}
