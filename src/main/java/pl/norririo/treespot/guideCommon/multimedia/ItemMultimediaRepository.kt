package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId

interface ItemMultimediaRepository {
    /**
     * Every multimedia entry of the item.
     */
    suspend fun get(itemId: ItemId): List<ItemMultimedia>

    suspend fun get(rawSql: RawSql): List<ItemMultimedia>
}
