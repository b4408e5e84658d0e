/*
 * Adapts the database-backed ItemRepository to the TripRepository interface. Each query is built
 * with ItemSqlBuilder and SqlBuilder, run on the IO dispatcher, and each SimpleTrip row is mapped
 * to a Trip. One shared repository with a SimpleTripConverter serves single-trip lookups and the
 * maximum-value query. getTrips instead builds a fresh repository on each call so the caller's
 * modifier reaches the converter.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.SimpleTripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

internal class TripBridgeRepository : TripRepository {

    /**
     * Shared by getTrip and getDataDescription; getTrips shadows it with a per-call instance.
     */
    private val tripRepository: ItemRepository<SimpleTrip> = ItemRepository(converter = SimpleTripConverter())

    override suspend fun getTrips(sql: RawSql, requestInterferer: (PrimitivesModifier.() -> Unit)?): List<Trip> {
        return withContext(DispatcherProvider.IO) {
            // Built on each call because the converter is created with this call's
            // requestInterferer, which may be null.
            val tripRepository = ItemRepository(converter = BridgeTripConverter(creator = requestInterferer))
            tripRepository.simpleGetAndConvertItems(
                rawSql = sql,
            ).mapNotNull {
                // Null rows from the converter are dropped, so the list can be shorter than the
                // number of rows returned.
                it?.toTrip()
            }
        }
    }

    override suspend fun getTrip(id: ItemId): Trip {
        return withContext(DispatcherProvider.IO) {

            val builder = ItemSqlBuilder().withSimple().withTripAttributes().filterById {
                FilterOption.EQ(it, id.rawValue)
            }
            val sql: RawSql = SqlBuilder.buildSql(
                builder = builder,
                printSql = false
            )

            tripRepository.simpleGetAndConvertItem(
                rawSql = sql
            )?.toTrip()!!
        }
    }

    /**
     * This method does not switch dispatchers itself; getTrips moves the query onto IO.
     */
    override suspend fun getTripsRelatedTo(itemId: ItemId): List<Trip> {
        val builder = ItemSqlBuilder().withSimple().withTripAttributes().filterTripsByObjectId {
            FilterOption.EQ(it, itemId.rawValue)
        }

        val sql = SqlBuilder.buildSql(
            builder = builder,
            printSql = false
        )
        // No modifier is passed here, so the interface's default for requestInterferer applies.
        return getTrips(sql)
    }

    override suspend fun getDataDescription(): TripDataDescription {
        return withContext(DispatcherProvider.IO) {
            // Each key holds an aggregate expression; getIndex later resolves that expression's
            // column position in the cursor.
            val distanceKey = MaxClause("trip.distance")
            val durationKey = MaxClause("trip.duration")

            val builder = ItemSqlBuilder()
                .withMaxTripDistance(distanceKey)
                .withMaxTripDuration(durationKey)
            val sql = SqlBuilder.buildSql(
                builder = builder,
                printSql = false
            )

            // use closes the cursor even if reading fails; the aggregate query is read from its
            // first row only.
            tripRepository.loader.simpleLoad(sql)!!.use { cursor ->
                cursor.moveToFirst()

                // stored distance is in kilometres
                val distance = Meter((1000L * cursor.getDouble(distanceKey.getIndex(cursor))).toLong())
                // The stored duration is read directly as whole minutes.
                val duration = Minute(cursor.getLong(durationKey.getIndex(cursor)))

                TripDataDescription(distance, duration)
            }
        }
    }


    /**
     * Kilometre distance is converted to Meter, and the integer difficulty becomes a
     * TripDifficulty.
     */
    private fun SimpleTrip.toTrip(): Trip {
        // The value is truncated toward zero, so 12.3456 km becomes 12345.6 and then 12345 m.
        val distance = Meter((this.distance * 1000).toLong())
        return Trip(
            id = ItemId(this.id),
            position = BaseLatLngAlt(latitude = this.latitude, longitude = this.longitude),
            name = this.name,
            pictureId = this.photoId,
            categoryId = this.categoryId,
            distance = distance,
            duration = this.duration,
            reversedDuration = this.reversed_duration,
            difficulty = TripDifficulty.fromInt(this.difficulty),
            customAttributes = this.customAttributes,
        )
    }
}
