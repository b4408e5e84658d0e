/*
 * Sealed set of trip map effects, holding only the layer-dialog request.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

sealed class TripMapViewEffect {
    object OpenLayerDialog: TripMapViewEffect()
}
