/*
 * Builds styled route segments and per-segment attribute rows for a list of item modifiers. It
 * draws on segmentIdRepository for trip and segment ids, the controlled router for styles, the tag
 * repository for tag colors, and a direct SQL load for attributes. The styling methods and
 * getSegmentsWithAttributes resolve ids first and then load segments through getFilteredSegments.
 * Styles come either from the router's styles map built for the resolved trips, or from a tag
 * lookup that gives each segment one plain style.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.navFrameworkRepository.R
import pl.norririo.treespot.navFrameworkRepository.segment.attributes.PrimitivesAttributesConverter
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

internal class DatabaseStyledSegmentsRepository(
    private val controlledRouter: ControlledRouter,
    private val segmentIdRepository: SegmentIdRepository,
    private val simpleLoader: SimpleLoader,
    private val segmentTagRepository: RouteSegmentTagRepository
) : StyledSegmentsRepository {

    /**Returns segments filtered by given itemModifiers, styled by router.*/
    override suspend fun get(itemModifiers: List<ItemModifier>): List<StylableSegment> {
        // The trip ids are kept because the styles map below is built from the same list, so
        // styles and segments cover the same trips.
        val tripIds = segmentIdRepository.getTripIds(itemModifiers)
        val segmentIds = segmentIdRepository.getSegmentIdsFromTripIds(tripIds)
        val segments = segmentIdRepository.getFilteredSegments(segmentIds)
        val stylesMap = controlledRouter.getStyledMap().createMapForTrips(tripIds)
        return getStyledWithStylesMap(segments, stylesMap)
    }

    /**Returns segments filtered by given itemModifiers, styled by given routeSegmentTag.*/
    override suspend fun getStyledWithTags(itemModifiers: List<ItemModifier>, tagId: Int): List<StylableSegment> {
        // Segment ids come straight from the modifiers here, without a trip id step.
        val segmentIds = segmentIdRepository.getSegmentIds(itemModifiers)
        val segments = segmentIdRepository.getFilteredSegments(segmentIds)
        // Segments without an entry in this lookup get null and fall back to the dark gray style
        // in createStyle.
        val tags = segmentTagRepository.getTagsForSegments(tagId)
        return segments.map {
            // The identifier gets a "tagged" suffix, so segment 42 becomes "42tagged" and differs
            // from the "42" that get produces.
            StylableSegment.Styled(it, listOf(createStyle(tags[it.id])), "${it.id}tagged")
        }
    }

    override suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute> {
        val tripIds = segmentIdRepository.getTripIds(itemModifiers)
        // An IN filter on trip id over tripIds limits the rows to segments of the resolved trips.
        val sql = RouteSegmentSqlBuilder().withReversed()
            .withSequence()
            .filterByTripId { tripId -> FilterOption.IN(tripId, tripIds) }
            .buildSql()
        // The !! throws if the loader returns null, and use closes the cursor after every row has
        // been converted to an attribute.
        return simpleLoader.simpleLoad(sql)!!.use {
            CursorPrimitivesReader(it).readToList { PrimitivesAttributesConverter.convertToAttribute(this) }
        }
    }

    private fun getStyledWithStylesMap(
        segments: List<RouteSegment>,
        stylesMap: SegmentStylesMap
    ) : List<StylableSegment> {
        // Each segment's styles are looked up by its id in the styles map, and the identifier is
        // the bare id.
        return segments.map { segment ->
            StylableSegment.Styled(
                mapSegment = segment,
                styles = stylesMap.getForSegmentId(segment.id),
                identifier = segment.id.toString()
            )
        }
    }

    /**
     * The two branches differ only in color: width 0f, backgroundColor 0 and LineType.NORMAL are
     * shared, and an untagged segment gets the dark gray resource color.
     */
    private fun createStyle(tagValue: RouteSegmentTagValue?) : SegmentStyle {
        return if(tagValue == null) {
            SegmentStyle(
                color = ColorValue.fromResource(R.color.dark_gray, Core.appContext.resources),
                backgroundColor = 0,
                width = 0f,
                lineType = LineType.NORMAL
            )
        } else {
            SegmentStyle(
                color = ColorValue.Single(tagValue.color.colorValue),
                backgroundColor = 0,
                width = 0f,
                lineType = LineType.NORMAL
            )
        }
    }

    override suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute> {
        val attributes = getSegmentAttributes(itemModifiers)
        val ids = attributes.map { it.segmentId }
        // Segments are loaded for exactly the ids found in the attribute rows.
        val segments = segmentIdRepository.getFilteredSegments(ids)
        return segments.map { segment ->
            SegmentWithAttribute(
                segment = segment,
                attribute = attributes.first { it.segmentId == segment.id }
            )
        }
    }
}
