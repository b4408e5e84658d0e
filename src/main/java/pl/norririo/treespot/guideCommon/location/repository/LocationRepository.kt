package pl.norririo.treespot.guideCommon.location.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.location.Location

interface LocationRepository {
    suspend fun getLocations(sql: RawSql): List<Location>
}
