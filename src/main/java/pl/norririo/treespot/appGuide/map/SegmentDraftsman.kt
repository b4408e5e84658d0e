/*
 * Draws styled segments on the map as one tile overlay whose tiles a RouterTileProvider renders
 * with the given stylist. Each new list replaces the previous overlay.
 */
package pl.norririo.treespot.appGuide.map

import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.treespot.guideCommon.segment.StylableSegment

class SegmentDraftsman(private val mapView: ControlledMapView) {

    private var allSegmentsOverlay: TileOverlay? = null

    private var lastSegments: List<StylableSegment> = emptyList()

    fun draw(styledSegments: List<StylableSegment>, routerStylist: RouterStylist) {
        // List equality compares elements, so an equal list, even a new instance, skips the
        // redraw, and so does a first call with an empty list, because lastSegments starts empty.
        if (styledSegments == lastSegments) return
        lastSegments = styledSegments

        val routerProvider = RouterTileProvider(
                styledSegments,
                routerStylist
        )

        val options = TileOverlayOptions().tileProvider(routerProvider)

        mapView.runOnMap {
            // The old overlay is removed before the new one is added, so at most one segment
            // overlay stays on the map.
            allSegmentsOverlay?.remove()
            allSegmentsOverlay?.clearTileCache()

            allSegmentsOverlay = it.addTileOverlay(options)
        }
    }
}
