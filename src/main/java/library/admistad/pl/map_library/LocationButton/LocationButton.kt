/*
 * A map control button that, once location updates succeed, cycles through idle, follow-location
 * and compass modes and drives a ControlledMapView's camera in each. initialize stores the map and
 * a location stream factory. The first click subscribes to that stream, and the first Success
 * turns on cycling, advances from IDLE and swaps the click listener so later clicks step through
 * stateSequence, skipping disabled states. Every change goes through setState, whose hooks set
 * colours and image, start or stop the compass subscription and adjust the camera bearing. Going
 * back to IDLE drops the location subscription and restores the subscribe-on-click listener.
 */
package library.admistad.pl.map_library.LocationButton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LocationButton.LocationButtonState.COMPASS
import library.admistad.pl.map_library.LocationButton.LocationButtonState.FOLLOW_LOCATION
import library.admistad.pl.map_library.LocationButton.LocationButtonState.IDLE
import library.admistad.pl.map_library.R

import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.location_provider_library.location.LocationState

open class LocationButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageButton(context, attrs, defStyleAttr) {

    private var mapView: ControlledMapView? = null
    /**
     * Kept so that disableStateChanges can restore the subscribe-on-click listener with the same
     * factory.
     */
    private var locationStreamProvider: (() -> Observable<LocationState>)? = null
    /**
     * Replaced on each subscribe attempt, and disposed on IDLE and on detach.
     */
    private var locationDisposable: Disposable? = null
    private var compassDisposable: Disposable? = null
    /**
     * True from the first Success until the next IDLE. It guards enableStateChanges and
     * disableStateChanges so each does its work once per switch.
     */
    private var stateChangesEnabled = false
    /**
     * Duration in milliseconds passed to animateCamera for location moves.
     */
    private val cameraAnimationTime = 700
    /**
     * Created on first use, which may be an unregister from onIdle or onDetachedFromWindow before
     * any compass state has been entered.
     */
    private val compassManager by lazy { CompassManager(context) }
    /**
     * mutableSetOf keeps insertion order, so first() below yields IDLE while it is enabled.
     * getNextState skips any state missing from this set.
     */
    private val enabledStates: MutableSet<LocationButtonState> = mutableSetOf(
        LocationButtonState.IDLE, LocationButtonState.FOLLOW_LOCATION, LocationButtonState.COMPASS
    )

    var currentState: LocationButtonState = enabledStates.first()

    /**
     * Each entry maps a state to its successor. getNextState needs an entry for every state it can
     * reach, or its find throws.
     */
    open val stateSequence: List<LocationButtonSequence> = listOf(
        LocationButtonSequence(
            IDLE to FOLLOW_LOCATION
        ),
        LocationButtonSequence(
            FOLLOW_LOCATION to COMPASS
        ),
        LocationButtonSequence(
            COMPASS to IDLE
        )
    )

    private val autoEnableMyLocation: Boolean
    private val normalBackgroundColor: Int
    private val normalTintColor: Int
    private val locationBackgroundColor: Int
    private val locationTintColor: Int
    private val compassBackgroundColor: Int
    private val compassTintColor: Int

    private val idleDrawable: Drawable
    private val compassDrawable: Drawable
    private val followLocationDrawable: Drawable

    /**
     * True while the COMPASS-state camera animation to a new fix runs. Compass readings skip
     * moveCamera meanwhile so they do not interrupt that animation.
     */
    private var isAnimating = false

    init {
        // Unset attributes fall back to the defaults given here. The follow image falls back to
        // the idle image, and the idle and compass images fall back to bundled drawables. The
        // typed array is recycled in finally even if a lookup throws.
        context.obtainStyledAttributes(attrs, R.styleable.LocationButton).run {
            try {
                normalBackgroundColor = getColor(R.styleable.LocationButton_buttonNormalBackground, Color.WHITE)
                normalTintColor = getColor(R.styleable.LocationButton_buttonNormalTint, Color.WHITE)
                locationBackgroundColor = getColor(R.styleable.LocationButton_buttonLocationBackground, Color.GREEN)
                locationTintColor = getColor(R.styleable.LocationButton_buttonLocationTint, Color.GREEN)
                compassBackgroundColor = getColor(R.styleable.LocationButton_buttonCompassBackground, Color.YELLOW)
                compassTintColor = getColor(R.styleable.LocationButton_buttonCompassTint, Color.TRANSPARENT)
                autoEnableMyLocation = getBoolean(R.styleable.LocationButton_autoEnableGoogleMyLocation, true)
                idleDrawable = getDrawable(R.styleable.LocationButton_buttonImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.ic_my_location)!!
                compassDrawable = getDrawable(R.styleable.LocationButton_compassImageSource)
                    ?: ContextCompat.getDrawable(context, R.drawable.compass_arrow)!!
                followLocationDrawable =
                    getDrawable(R.styleable.LocationButton_followLocationImageSource) ?: idleDrawable

                // The button starts with the IDLE look.
                backgroundTintList = (ColorStateList.valueOf(normalBackgroundColor))
                setImageDrawable(idleDrawable)
            } finally {
                recycle()
            }

        }
    }

    /**
     * Clicks have no effect until this runs, since no click listener is set before. The first
     * listener only subscribes to locations.
     */
    fun initialize(mapView: ControlledMapView, locationStreamProvider: () -> Observable<LocationState>) {
        this.mapView = mapView
        this.locationStreamProvider = locationStreamProvider
        setOnClickListener { tryToPrepareButton(locationStreamProvider) }
        mapView.addOnMapCameraMoveAction({
            // A camera move started by the user's gesture drops the button back to idle
            it.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    setState(IDLE)
                }
            }
            return@addOnMapCameraMoveAction false
        })
    }

    /**
     * Any earlier subscription is disposed first, so repeated clicks never leave two streams
     * feeding the camera. Results are observed on the main thread because they touch views and the
     * map. On Success the map's own location layer is optionally turned on with its built-in
     * button hidden. Cycling is then enabled before the camera moves, so the first Success already
     * acts in the new state.
     */
    private fun tryToPrepareButton(locationStreamProvider: (() -> Observable<LocationState>)?) {
        locationDisposable?.dispose()
        locationDisposable = locationStreamProvider?.invoke()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { locationState ->
                if (locationState is LocationState.Success) {
                    if (autoEnableMyLocation) {
                        mapView?.runOnMap { googleMap ->
                            googleMap.isMyLocationEnabled = true
                            googleMap.uiSettings.isMyLocationButtonEnabled = false
                        }
                    }
                    enableStateChanges()
                    resolveSuccessLocation(locationState)
                } else {
                    reactOnNotSuccesLocationState(locationState)
                }
            }
    }

    /**
     * Example with defaults: the first Success while IDLE moves the button to FOLLOW_LOCATION, and
     * the camera then animates to that fix. Later Success emissions return early here and only
     * move the camera.
     */
    private fun enableStateChanges() {
        if (stateChangesEnabled) return
        stateChangesEnabled = true
        changeToNextState()
        setOnClickListener { changeToNextState() }
    }

    /**
     * The flag is cleared before setState(IDLE) so that the nested onIdle call returns here at
     * once instead of recursing.
     */
    private fun disableStateChanges() {
        if (stateChangesEnabled.not()) return
        stateChangesEnabled = false
        setState(IDLE)
        setOnClickListener { tryToPrepareButton(locationStreamProvider) }
    }

    /**
     * A location update in IDLE leaves the camera unchanged.
     */
    private fun resolveSuccessLocation(success: LocationState.Success) {
        when (currentState) {
            COMPASS -> {
                // Only the target changes here, so the bearing set by the compass is kept. The
                // flag pauses compass camera moves until the animation finishes.
                mapView?.runOnMap { googleMap ->
                    isAnimating = true
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                success.location.latitude,
                                success.location.longitude
                            )
                        ),
                        cameraAnimationTime,
                        object : GoogleMap.CancelableCallback {
                            override fun onFinish() {
                                isAnimating = false
                            }

                            override fun onCancel() {

                            }

                        })
                }
            }
            FOLLOW_LOCATION -> {
                // Pans to each new fix, with no completion callback.
                mapView?.runOnMap { googleMap ->
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                success.location.latitude,
                                success.location.longitude
                            )
                        ),
                        cameraAnimationTime,
                        null
                    )
                }
            }
            IDLE -> Unit
        }

    }

    /**
     * Removing the current state does not leave it. The state is only skipped when getNextState
     * looks for a successor.
     */
    fun disableState(state: LocationButtonState) {
        enabledStates.remove(state)
    }

    fun enableState(state: LocationButtonState) {
        enabledStates.add(state)
    }

    /**
     * Throws if every state has been disabled, since getNextState then returns null.
     */
    open fun changeToNextState() {
        setState(getNextState(currentState) ?: throw IllegalArgumentException("THERE WAS NO NEXT STATE TO CHANGE!"))
    }

    /**
     * Callers can jump straight to any state, including one removed from enabledStates.
     * currentState is updated before the hook runs.
     */
    fun setState(state: LocationButtonState) {
        currentState = state
        when (state) {
            IDLE -> onIdle()
            FOLLOW_LOCATION -> onFollowLocation()
            COMPASS -> onCompass()
        }
    }

    /**
     * Stops location and compass work. Through disableStateChanges it also restores the
     * subscribe-on-click listener.
     */
    protected open fun onIdle() {
        backgroundTintList = (ColorStateList.valueOf(normalBackgroundColor))
        locationDisposable?.dispose()
        unregisterCompass()
        setImageDrawable(idleDrawable)
        disableStateChanges()
        imageTintList = ColorStateList.valueOf(normalTintColor)
    }

    protected open fun onFollowLocation() {

        // Keeps target, zoom and tilt but resets bearing to 0, so north is up again after compass
        // mode rotated the map.
        mapView?.runOnMap { googleMap ->
            googleMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.builder(googleMap.cameraPosition)
                        .bearing(0f)
                        .build()
                )
            )
        }
        backgroundTintList = (ColorStateList.valueOf(locationBackgroundColor))
        // Also resets the button rotation applied in compass mode.
        unregisterCompass()
        setImageDrawable(followLocationDrawable)
        imageTintList = ColorStateList.valueOf(locationTintColor)
    }

    protected open fun onCompass() {
        backgroundTintList = (ColorStateList.valueOf(compassBackgroundColor))
        // With the default transparent tint, the compass image is shown untinted. With a custom
        // tint only the tint changes, and the image from the previous state stays.
        if (compassTintColor == Color.TRANSPARENT) {
            ImageViewCompat.setImageTintList(this, null)
            setImageDrawable(compassDrawable)
        } else {
            imageTintList = ColorStateList.valueOf(compassTintColor)
        }
        registerCompass()
        // Disposed before resubscribing, so entering COMPASS twice never leaves two compass
        // streams.
        compassDisposable?.dispose()
        mapView?.runOnMap { googleMap ->
            compassDisposable = compassManager.observeNorth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ angle ->
                    rotation = (360 - angle)
                    val cameraPosition = CameraPosition.builder(googleMap.cameraPosition)
                        .bearing(angle)
                        .build()
                    if (!isAnimating) {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                    }
                }, { throwable ->
                    throw throwable
                })
        }
    }

    private fun registerCompass() {
        compassManager.register()
    }

    private fun unregisterCompass() {
        compassDisposable?.dispose()
        compassManager.unregister()
        // Clears the rotation applied by the compass subscriber.
        rotation = 0f
    }

    /**
     * Every non-success state, including ones not listed, sends the button back to IDLE. That ends
     * the subscription, so the next click tries again.
     */
    protected open fun reactOnNotSuccesLocationState(locationState: LocationState) {
        val messageRes = when (locationState) {
            LocationState.Disabled -> R.string.location_disabled
            LocationState.PermissionDenied -> R.string.location_permission_denied
            LocationState.Error -> R.string.location_disabled
            else -> R.string.location_disabled
        }
        setState(IDLE)
    }

    /**
     * Walks stateSequence from the given state until it reaches an enabled one. Example: with
     * FOLLOW_LOCATION disabled, IDLE maps to FOLLOW_LOCATION, which is skipped; FOLLOW_LOCATION
     * then maps to COMPASS, which is returned. Because the default sequence is one loop over all
     * three states, a non-empty set always ends the recursion.
     */
    private fun getNextState(state: LocationButtonState): LocationButtonState? {
        return if (enabledStates.isEmpty()) {
            null
        } else {
            val sequence = stateSequence.find { it.state == state }!!
            if (enabledStates.contains(sequence.nextState)) {
                sequence.nextState
            } else {
                getNextState(sequence.nextState)
            }
        }
    }

    /**
     * Releases the location subscription and the compass so they do not outlive the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        locationDisposable?.dispose()
        unregisterCompass()
    }
}
