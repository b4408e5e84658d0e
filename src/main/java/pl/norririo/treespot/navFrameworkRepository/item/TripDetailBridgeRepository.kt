/*
 * Builds the full detail view of one trip item by merging a legacy trip record with places,
 * photos, item multimedia and styled trace segments. getTripDetail moves to the IO dispatcher and
 * calls each source in turn: it loads the legacy Trip through SQL built by ItemSqlBuilder, maps it
 * to the guideCommon Trip, then loads image multimedia, places, item multimedia and segments. The
 * legacy record is kept beside the mapped Trip because the description and the planner flag are
 * read straight from it.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.converters.TripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.entities.Trip
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class TripDetailBridgeRepository(
    private val placeRepository: PlaceRepository,
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository,
) : TripDetailRepository {

    /**
     * Converts query rows into legacy Trip objects, and its mainRepository also gives access to
     * the multimedia repository used by loadMultimedias.
     */
    private val tripDetailRepository = ItemRepository<Trip>(TripConverter())

    override suspend fun getTripDetail(
        id: ItemId,
        placesSql: RawSql,
        placesRequestInterferer: (PrimitivesModifier.() -> Unit)?
    ): TripDetail = withContext(DispatcherProvider.IO) {
        // Kept unconverted because description and isInPlanner are not carried into the mapped
        // Trip.
        val legacyTrip = loadLegacyTrip(id)
        val trip = toTrip(legacyTrip)
        val photos = loadMultimedias(id)
        // Places are chosen only by the caller's placesSql and optional interferer; this id is not
        // applied to that query.
        val places = placeRepository.getPlaces(placesSql, placesRequestInterferer)
        val itemMultimedias = itemMultimediaRepository.get(id)
        // Segments are filtered with a single id modifier, so only this item's trace is returned.
        val segments = styledSegmentsRepository
            .getSegmentsWithAttributes(listOf(ItemModifier.Id(id)))

        TripDetail(
            trip = trip,
            description = HtmlDescription(legacyTrip.description),
            trace = segments,
            photos = photos,
            places = places,
            multimedia = itemMultimedias,
            isInFavourites = legacyTrip.isInPlanner
        )
    }

    /**
     * Selects every item column plus trip attributes and the planner flag for the single row whose
     * id equals id.rawValue.
     */
    private fun loadLegacyTrip(id: ItemId): Trip {
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .withTripAttributes()
            .withIsInPlanner()
            .filterById { FilterOption.EQ(it, id.rawValue) }
            .buildSql()
        // The non-null assertion throws a NullPointerException when no row matches the id, and
        // getTripDetail then fails before any other source is queried.
        return tripDetailRepository.simpleGetAndConvertItem(sql)!!
    }

    private fun loadMultimedias(id: ItemId): List<PhotoWithDescription> {
        // Loads the multimedia rows for this item, with author and title, and keeps only those of
        // type IMAGE.
        return tripDetailRepository.mainRepository.multimediaRepository.simpleLoadMultimedias(
            id.rawValue, MultimediaSqlBuilder()
                .withItemId()
                .withAuthor()
                .withType()
                .withTitle()
                .filterByType {
                    FilterOption.EQ(it, MultimediaType.IMAGE)
                }
        ).mapToPhotos()
    }

    /**
     * Each photo URL is requested at the application's default photo size, and author and title
     * become its description.
     */
    private fun List<Multimedia>.mapToPhotos(): List<PhotoWithDescription> = map {
        PhotoWithDescription(
            photo = Photo.Url(it.getUrl(TreespotApplication.settings.defaultPhotoSize)),
            description = PhotoDescription(
                author = it.author,
                title = it.title
            )
        )
    }

    /**
     * Distance is multiplied by 1000 and stored as a whole number of meters, so a stored distance
     * of 3 becomes Meter(3000); difficulty is mapped from its integer code.
     */
    private fun toTrip(source: Trip): pl.norririo.treespot.guideCommon.trip.Trip {
        return pl.norririo.treespot.guideCommon.trip.Trip(
            id = ItemId(source.id),
            position = BaseLatLngAlt(source.latitude, source.longitude),
            name = source.name,
            categoryId = source.categoryId,
            pictureId = source.photoId,
            distance = Meter((source.distance * 1000).toLong()),
            duration = source.duration,
            reversedDuration = source.reversed_duration,
            difficulty = TripDifficulty.fromInt(source.difficulty),
            customAttributes = source.customAttributes
        )
    }

    /**
     * Uses the same field mapping as the Trip overload, including the same ×1000 distance scaling.
     */
    private fun toTrip(source: SimpleTrip): pl.norririo.treespot.guideCommon.trip.Trip {
        return pl.norririo.treespot.guideCommon.trip.Trip(
            id = ItemId(source.id),
            position = BaseLatLngAlt(source.latitude, source.longitude),
            name = source.name,
            categoryId = source.categoryId,
            pictureId = source.photoId,
            distance = Meter((source.distance * 1000).toLong()),
            duration = source.duration,
            reversedDuration = source.reversed_duration,
            difficulty = TripDifficulty.fromInt(source.difficulty),
            customAttributes = source.customAttributes
        )
    }
}
