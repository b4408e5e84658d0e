/*
 * Base fragment for map screens: it restores the saved camera when the map is prepared, turns a
 * user-location view model's effects into camera moves or toasts, and keeps the location button in
 * step with that view model's state. Each camera request arrives as a CameraPositionUpdate, which
 * toGoogleUpdate turns into a Google Maps CameraUpdate plus an animate flag, with applyZoom
 * choosing the zoom. The camera is written to CameraPositionHolder in onDestroyView and read back
 * in prepareMap, so the next map fragment opens where the last one closed. The prepare methods
 * observe with viewLifecycleOwner, so subclasses must call them once the view exists.
 */
package pl.norririo.treespot.appGuide.map

import android.annotation.SuppressLint
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationButton
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationButtonState
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationViewModel
import pl.norririo.treespot.appGuide.location.locationButton.data.UserLocationViewEffect
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng

abstract class BaseMapFragment : AbstractMapFragment() {

    override val layoutId: Int = R.layout.empty_layout

    override fun prepareMap(map: GoogleMap) {
        // The holder is shared by every subclass, so this may be a position saved by a different
        // map screen; it is null until some onDestroyView has stored one.
        val lastPosition = CameraPositionHolder.cameraPosition
        if (lastPosition != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(lastPosition))
        } else {
            super.prepareMap(map)
        }

        map.uiSettings.isMapToolbarEnabled = false
    }

    protected fun prepareUserLocationPosition(userLocationViewModel: UserLocationViewModel) {
        mapView.addOnMapCameraMoveAction({
            // A camera move started by the user's gesture resets the location button
            it.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // Only gesture-started moves reset the button; moves made by this class
                    // through moveCamera or animateCamera report a different reason, so they leave
                    // the button state as it is.
                    userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
                }
            }
            return@addOnMapCameraMoveAction false
        })

        // Each effect is applied to the GoogleMap handed over by runOnMap, and observation is
        // bound to the view's lifecycle.
        userLocationViewModel.effectData
                .observeEvent(viewLifecycleOwner) { event ->
                    mapView.runOnMap {
                        resolveLocationEvent(event, it)
                    }
                }
    }

    protected fun prepareUserLocationButton(
            locationButton: UserLocationButton,
            userLocationViewModel: UserLocationViewModel
    ) {
        locationButton.onClick {
            userLocationViewModel.onUserLocationButtonClicked()
        }

        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) { state ->
            locationButton.setState(state.buttonStateUser)
            // Rotation is converted to Float because setRotation takes a Float.
            locationButton.setRotation(state.rotation.toFloat())
        }
    }

    /**
     * ShowUserPosition differs from MoveMapToCameraUpdate only in enabling the my-location layer
     * first; NoLocationFound and LocationDisabled show the same location_disabled message.
     */
    fun resolveLocationEvent(event: UserLocationViewEffect, map: GoogleMap) {
        when (event) {
            is UserLocationViewEffect.MoveMapToCameraUpdate -> {
                moveMap(event.cameraPositionUpdate, map)
            }
            is UserLocationViewEffect.ShowUserPosition -> {
                showUserPosition(event.cameraPositionUpdate, map)
            }
            UserLocationViewEffect.NoLocationFound -> {
                toast(getString(R.string.location_disabled))
            }
            UserLocationViewEffect.LocationDisabled -> {
                toast(getString(R.string.location_disabled))
            }
            UserLocationViewEffect.NoPermission -> {
                toast(getString(R.string.location_permission_denied))
            }
        }
    }

    protected fun moveMap(cameraPositionUpdate: CameraPositionUpdate, map: GoogleMap) {
        val lastCameraPosition = map.cameraPosition
        val (update, isAnimate) = toGoogleUpdate(cameraPositionUpdate, lastCameraPosition)

        if (isAnimate) {
            // The 50 is the animation duration in milliseconds, and no completion callback is
            // given.
            map.animateCamera(update, 50, null)
        } else {
            map.moveCamera(update)
        }
    }

    /**
     * Returns the camera update paired with the request's animate flag, and only ToPointZoom and
     * WithAttributes go through applyZoom.
     */
    private fun toGoogleUpdate(update: CameraPositionUpdate, cameraPosition: CameraPosition): Pair<CameraUpdate, Boolean> {
        return when (update) {
            is CameraPositionUpdate.ToPointZoom -> {
                // A fresh builder is used, so a bearing or tilt left null falls back to the
                // builder default and not to the current camera's value.
                val newCameraBuilder = CameraPosition.Builder()

                newCameraBuilder.target(update.latLngAlt.toLatLng())
                update.bearing?.let { bearing ->
                    newCameraBuilder.bearing(bearing.toFloat())
                }
                update.tilt?.let { tilt ->
                    newCameraBuilder.tilt(tilt.toFloat())
                }

                applyZoom(
                        newCameraBuilder,
                        cameraPosition,
                        update.zoom,
                        update.dontZoomOut
                )

                return newCameraBuilder.build().let(CameraUpdateFactory::newCameraPosition) to update.animate
            }

            is CameraPositionUpdate.WithAttributes -> {
                // Copying the current position keeps its target and tilt, so only bearing and zoom
                // can change here.
                val newCameraBuilder = CameraPosition.Builder(cameraPosition)

                update.bearing?.let { bearing ->
                    newCameraBuilder.bearing(bearing.toFloat())
                }

                applyZoom(
                        newCameraBuilder,
                        cameraPosition,
                        update.zoom,
                        update.dontZoomOut
                )

                return newCameraBuilder.build().let(CameraUpdateFactory::newCameraPosition) to update.animate
            }

            is CameraPositionUpdate.ToPoint -> {
                val newCameraBuilder = CameraPosition.Builder()

                newCameraBuilder.target(update.latLngAlt.toLatLng())

                return newCameraBuilder.build().let(CameraUpdateFactory::newCameraPosition) to update.animate
            }

            is CameraPositionUpdate.ToPointList -> {
                // LatLngBounds.Builder.build throws IllegalStateException if no point was
                // included, so an empty points list fails here.
                val builder = LatLngBounds.builder()
                        .apply {
                            update.points.map(LatLngAlt::toLatLng).forEach(this::include)
                        }
                // The padding is in pixels and is kept clear around the bounds on every side.
                return CameraUpdateFactory
                        .newLatLngBounds(builder.build(), update.padding) to update.animate
            }

            is CameraPositionUpdate.ToPointListCustomPadding -> {
                // This variant always throws, so it must never reach a Google map.
                throw IllegalArgumentException("Google maps cannot resolve ToPointListCustomPadding")
            }
        }
    }

    private fun applyZoom(
            builder: CameraPosition.Builder,
            lastCameraPosition: CameraPosition,
            zoom: Double?,
            dontZoomOut: Boolean
    ) {
        // Example with current zoom 12: a request of 10 with dontZoomOut gives 12; 10 without it
        // gives 10; 14 gives 14 either way; a null zoom keeps 12. The elvis fallback runs only
        // when zoom is null, because builder.zoom never returns null.
        zoom
                ?.run {
                    val zoomsOut = this < lastCameraPosition.zoom

                    if (!dontZoomOut || !zoomsOut) {
                        builder.zoom(this.toFloat())
                    } else {
                        builder.zoom(lastCameraPosition.zoom)
                    }
                }
                ?: builder.zoom(lastCameraPosition.zoom)
    }

    /**
     * Does the same conversion as moveMap, but takes the map itself from runOnMap and accepts only
     * ToPointList.
     */
    protected fun zoomToPoints(update: CameraPositionUpdate.ToPointList) {
        mapView.runOnMap {
            val lastCameraPosition = it.cameraPosition
            val (cameraUpdate, isAnimate) = toGoogleUpdate(update, lastCameraPosition)

            if (isAnimate) {
                it.animateCamera(cameraUpdate, 50, null)
            } else {
                it.moveCamera(cameraUpdate)
            }
        }
    }

    /**
     * Enabling the my-location layer throws SecurityException unless location permission has been
     * granted; only the lint warning is silenced.
     */
    @SuppressLint("MissingPermission")
    private fun showUserPosition(cameraPositionUpdate: CameraPositionUpdate, map: GoogleMap) {
        map.isMyLocationEnabled = true
        // The blue location dot is shown while Google's own button stays hidden, so the fragment's
        // UserLocationButton is the one the user sees.
        map.uiSettings.isMyLocationButtonEnabled = false

        val lastCameraPosition = map.cameraPosition
        val (cameraUpdate, isAnimate) = toGoogleUpdate(cameraPositionUpdate, lastCameraPosition)

        if (isAnimate) {
            // Unlike moveMap, this animates with the map's default duration.
            map.animateCamera(cameraUpdate)
        } else {
            map.moveCamera(cameraUpdate)
        }
    }

    override fun onDestroyView() {
        // If googleMap is null, the previously saved position is kept unchanged.
        mapView.googleMap?.let {
            CameraPositionHolder.cameraPosition = it.cameraPosition
        }

        super.onDestroyView()
    }
}
