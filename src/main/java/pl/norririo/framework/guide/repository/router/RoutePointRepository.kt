/*
 * Loads route points in fixed-size pages instead of one query. It counts the route_point rows,
 * then reads them chunk by chunk through the builder and converts each chunk. All chunks go into
 * one list, which a Single emits on the io scheduler.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RoutePointRepository(converter: Converter<RoutePoint>) : Repository<RoutePoint>(converter, TreespotDatabaseManager) {

    /**
     * The work starts only on subscription and runs on the io scheduler. chunks must be positive,
     * since zero makes count / chunks throw.
     */
    fun loadAllByChunks(builder: RoutePointSqlBuilder, chunks: Int = 35): Single<MutableList<RoutePoint>> {
        return loadObservableList(chunks, builder).subscribeOn(Schedulers.io())
    }

    private fun loadObservableList(chunks: Int, builder: RoutePointSqlBuilder): Single<MutableList<RoutePoint>> {
        return Single.create { emitter ->
            TreespotDatabaseManager.currentDatabase.useDatabase { helper ->
                val list: MutableList<RoutePoint> = arrayListOf()
                val countCursor = helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM route_point", arrayOf())
                countCursor.moveToFirst()
                val count = countCursor.getInt(0)
                // With 100 rows and 35 chunks: limit = 2, lastLimit = 100 - 34 * 2 = 32. If there
                // are fewer rows than chunks, limit is 0 and the last chunk reads every row.
                val limit = count / chunks
                var offset = limit
                val lastLimit = count - (chunks - 1) * limit
                println("LIMIT: $limit")
                println("OFFSET: $offset")
                println("lastLimit: $lastLimit")
                countCursor.close()

                val firstChunkSql = builder
                    .withAll()
                    .withLimitAndOffset(limit)
                    .buildSql(false)

                list.addAll(simpleGetAndConvertItems(firstChunkSql))

                (1..chunks - 2).forEach { _ ->
                    val currentItemsSql = builder.withLimitAndOffset(limit, offset).buildSql(false)
                    val currentItems = simpleGetAndConvertItems(currentItemsSql)
                    list += currentItems
                    offset += limit
                }

                val lastChunkSql = builder.withLimitAndOffset(lastLimit, offset).buildSql()

                list.addAll(simpleGetAndConvertItems(lastChunkSql))

                emitter.onSuccess(list)
            }
        }
    }
}
