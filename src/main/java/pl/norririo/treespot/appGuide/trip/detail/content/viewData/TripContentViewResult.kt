/*
 * Each result turns one loaded outcome of the trip detail content screen into a new
 * TripContentViewState by copying the previous state and replacing only the fields it owns. The
 * distance from the user needs both the trip and the user location. These arrive in separate
 * results, so each result reads the other half from the last state. Whichever arrives second fills
 * in the distance.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

sealed class TripContentViewResult : ViewResult<TripContentViewState> {

 /**
  * Keeps null as null, so a missing trip or user location gives no distance rather than zero.
  */
 protected fun Long?.toMeter(): Meter? = this?.let(::Meter)

 class ContentLoaded(
  private val trip: Trip,
  private val description: HtmlDescription?,
  private val photos: List<Photo>,
  private val places: List<Place>,
  private val isInFavourites: Boolean
 ) : TripContentViewResult() {
  override fun toViewState(lastState: TripContentViewState): TripContentViewState {
   return lastState.copy(
    showSuccess = true,
    showLoading = false,
    showError = false,
    trip = trip,
    description = description,
    distanceFromUser = lastState.userLocation?.distanceToPoint(trip.position)?.toLong().toMeter(),
    photos = photos,
    places = places,
    isInFavourites = isInFavourites
   )
  }
 }

 class FavouritesChanged(
  private val isInFavourites: Boolean
 ) : TripContentViewResult() {
  override fun toViewState(lastState: TripContentViewState): TripContentViewState {
   return lastState.copy(
    isInFavourites = isInFavourites
   )
  }
 }

 class LocationLoaded(
  private val userPosition: LatLngAlt
 ) : TripContentViewResult() {
  override fun toViewState(lastState: TripContentViewState): TripContentViewState {
   // Null until ContentLoaded has stored a trip; the distance then stays null, but the user
   // location is still saved for later.
   val tripPosition = lastState.trip?.position
   return lastState.copy(
    distanceFromUser = tripPosition?.distanceToPoint(userPosition)?.toLong().toMeter(),
    userLocation = userPosition
   )
  }
 }
}
