/*
 * Drives a quest map screen that frames the camera on the quest's current stage, draws visited and
 * current games as clustered markers, and draws an optional area circle and start marker. It also
 * shows a hint button whose dialogs report their left-button press back through dialogAction. Once
 * the first successful location fix arrives, it turns on the user's location layer. The circle and
 * start marker are state kept between calls, so each call updates or replaces what the previous
 * one drew. Every camera move goes through getCameraCreator and getDefaultUpdate, which use the
 * same default zoom.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.IconGenerator
import library.admistad.pl.map_library.Clustering.IconStyle
import library.admistad.pl.map_library.Poi.PoiCreator

import org.koin.android.ext.android.inject

import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.extensions_rx.subscribeOrThrow

open class BaseQuestMapFragment : AbstractMapFragment() {

    private val questSettings: AbstractQuestSettings by inject()

    /**
     * The circle and wasCreated work as a pair: wasCreated becomes true when adding the circle is
     * requested, before the map callback assigns circle, and both are reset when the area is
     * hidden.
     */
    private var circle: Circle? = null
    private var startMarker: Marker? = null
    private var wasCreated = false
    /**
     * The lambda set in onAttachFragment reads this field only at click time, so it may be
     * assigned or replaced any time before the user presses a dialog's left button.
     */
    var dialogAction: ((DialogType) -> Unit)? = null

    override val baseMapLayoutId: Int = R.layout.quest_map_layout
    override val layoutId: Int = R.layout.fragment_map

    /**
     * The value is in dp; translateMapButtons converts it with dip before using it as a pixel
     * translation.
     */
    open protected val translateValue: Int = 80

    protected val hintDialog = "hintDialog"

    /**
     * This is lazy because it reads the open textColor and textSize. An override of those in a
     * subclass is only initialised after this base class's constructor, so it would not be ready
     * yet if the generator were built eagerly.
     */
    protected open val iconGenerator: QuestMapIconGenerator by lazy {
        QuestMapIconGenerator(requireContext(), questSettings, textColor, textSize)
    }

    protected open val textColor: Int = Color.WHITE

    protected open val textSize: Int = 20

    /**
     * Info-window clicks are ignored and the marker-click listener returns true for every marker.
     * Building this also builds iconGenerator through createIconGenerator.
     */
    protected open val poiCreator: PoiCreator<QuestGameMarker> by lazy {
        PoiCreator(
            mapView, requireContext(), infoAdapter, 10,
            onInfoWindowClickListener = { _ -> },
            onMarkerClickListener = { true },
            iconGenerator = createIconGenerator()
        )
    }

    protected open val infoAdapter: AbstractClusterInfoAdapter<QuestGameMarker> by lazy {
        QuestGameInfoWindowAdapter(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onMapContentReady()

        // takeUntil passes the first Success through and then completes, so the location layer is
        // enabled once. Later location changes are not observed here, and the subscription is
        // disposed with compositeDisposable.
        observeUserLocation()
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil { it is LocationState.Success }
            .subscribeOrThrow {
                if (it is LocationState.Success)
                    mapView.runOnMap { it.isMyLocationEnabled = true }
            }.addTo(compositeDisposable)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Hint dialogs are shown through childFragmentManager, so they arrive here when attached,
        // and so do dialogs re-attached after recreation. A dialog whose type or dialogType is
        // null gets no left-button listener.
        if (childFragment is DialogManager) {
            childFragment.type?.dialogType?.let { type ->
                childFragment.leftButtonListener = {
                    dialogAction?.invoke(type)
                }
            }
        }
    }

    /**
     * Only two states move the camera: WAITING_FOR_START frames the quest's start position, and
     * READY_TO_PLAY frames the activated game only when helpUsed is true. Every other state leaves
     * the camera unchanged, and a null position skips the move.
     */
    fun rebind(quest: Quest, questState: QuestState) {
        when (questState) {
            QuestState.WAITING_FOR_START -> {

                quest.position?.let { startPosition ->
                    mapView.runOnMap {
                        it.safeUpdate(
                            getCameraCreator(quest.position).getCameraUpdate(
                                getDefaultMapZoom(),
                                startPosition
                            ),
                            false
                        )
                    }
                }
            }
            is QuestState.READY_TO_PLAY -> {
                if (questState.helpUsed)
                    questState.gameActivated.position?.let { position ->
                        mapView.runOnMap {
                            it.safeUpdate(
                                getCameraCreator(quest.position).getCameraUpdate(
                                    getDefaultMapZoom(),
                                    position
                                ),
                                true
                            )
                        }
                    }
            }
            else -> {}
        }
    }

    /**
     * Unlike rebind, the creator is always seeded with the application's default position, not a
     * quest position.
     */
    fun moveCamera(position: LatLng) {
        mapView.runOnMap {
            it.safeUpdate(
                getCameraCreator(TreespotApplication.latLngToZoom.first).getCameraUpdate(
                    getDefaultMapZoom(),
                    position
                ),
                false
            )
        }
    }

    /**
     * view!! throws if this is called before the view exists or after it is destroyed. Each help
     * branch shows the shared hint button and opens the matching questSettings dialog under the
     * hintDialog tag.
     */
    open fun setHelpListener(helpType: HelpType) {
        when (helpType) {
            HelpType.NONE -> {
                view!!.findViewById<ImageButton>(R.id.hint_button)?.visibility = View.GONE
            }
            HelpType.MOVE_TO_START -> {
                view!!.findViewById<ImageButton>(R.id.hint_button)?.visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.MOVE_TO_START)
                        .show(childFragmentManager, hintDialog)
                }
            }
            HelpType.SHOW_MARKER -> {
                view!!.findViewById<ImageButton>(R.id.hint_button)?.visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.MARKER_SHOW)
                        .show(childFragmentManager, hintDialog)
                }
            }
            HelpType.MOVE_TO_GAME -> {
                view!!.findViewById<ImageButton>(R.id.hint_button)?.visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.hint_button)?.onClick {
                    DialogManager.init(questSettings.RUN_GAME)
                        .show(childFragmentManager, hintDialog)
                }
            }
            else -> {
            }
        }

    }

    /**
     * Visited games are flagged true and the current game false. For example, with two visited
     * games and displayMarker false, the map shows two markers and the camera does not move. With
     * displayMarker true it shows three and frames the current game if it has a position.
     */
    fun rebindPois(
        quest: Quest,
        visited: List<QuestGame>,
        currentGame: QuestGame,
        displayMarker: Boolean
    ) {
        val gamesToSet = mutableListOf<QuestGameMarker>()
        gamesToSet.addAll(visited.map { QuestGameMarker(it, true) })
        if (displayMarker) {
            gamesToSet.add(QuestGameMarker(currentGame, false))
            currentGame.position?.let { position ->
                mapView.runOnMap {
                    it.safeUpdate(
                        getCameraCreator(quest.position).getCameraUpdate(
                            getDefaultMapZoom(),
                            position
                        ),
                        true
                    )
                }
            }
        }
        // The cluster manager is cleared before its items are set, so markers from the previous call
        // do not remain.
        poiCreator.runOnClusterManager {
            clear()
            setItems(gamesToSet)
        }
    }

    fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
        if (show) {
            // Once a circle has been requested, later calls update it in place rather than adding
            // a second circle. A call with a null center before any circle exists only touches a
            // null circle, so nothing is drawn.
            if (wasCreated || center == null) {
                circle?.radius = radius.toDouble()
                circle?.center = center
            } else {
                wasCreated = true
                val circleOptions = CircleOptions()
                    .center(center)
                    .radius(radius.toDouble())
                    .strokeColor(
                        ContextCompat.getColor(
                            context!!,
                            questSettings.mapAreaStrokeColor
                        )
                    )
                    .strokeWidth(5f)
                    .fillColor(
                        ContextCompat.getColor(
                            context!!,
                            questSettings.mapAreaFillColor
                        )
                    )
                mapView.runOnMap {
                    circle = it.addCircle(circleOptions)
                }
            }
        } else {
            // Resetting wasCreated here makes the next show call build a fresh circle with the
            // current settings colours.
            circle?.remove()
            circle = null
            wasCreated = false
        }
    }

    fun addStartMarker(latLng: LatLng) {
        // The previous marker is removed even when displayStartMarker is false, so turning that
        // setting off clears the old marker without drawing a new one.
        startMarker?.remove()
        if (questSettings.displayStartMarker) {
            mapView.runOnMap {
                val markerOptions = MarkerOptions()
                markerOptions.icon(BitmapDescriptorFactory.fromResource(questSettings.startMarkerRes))
                markerOptions.position(latLng)
                startMarker = it.addMarker(markerOptions)
            }
        }
    }

    /**
     * Every camera update in this class uses this zoom, including the fallback update built in
     * getDefaultUpdate.
     */
    open protected fun getDefaultMapZoom() = questSettings.defaultZoom

    /**
     * All three map buttons move by the same dip-converted offset. Passing 0 puts them back to
     * their layout position, and a missing view or button is skipped.
     */
    open fun translateMapButtons(translate: Int = translateValue) {
        view?.findViewById<View>(R.id.location_button)?.translationY = dip(translate).toFloat()
        view?.findViewById<View>(R.id.hint_button)?.translationY = dip(translate).toFloat()
        view?.findViewById<View>(R.id.map_layer_button)?.translationY = dip(translate).toFloat()
    }

    /**
     * This changes the style of the shared lazy iconGenerator and returns that same object, so the
     * marker icons and the cluster icons share one generator.
     */
    private fun createIconGenerator(): IconGenerator<QuestGameMarker> {
        val iconStyle = IconStyle.Builder(requireContext())
        iconStyle.setClusterBackgroundColor(ContextCompat.getColor(context!!, R.color.colorAccent))
        iconStyle.setClusterStrokeColor(Color.BLACK)
        iconGenerator.iconStyle = iconStyle.build()

        return iconGenerator
    }


    fun getCameraCreator(position: LatLng?): CameraUpdateCreator {
        // A null position falls back to the first value of TreespotApplication.latLngToZoom.
        return CameraUpdateCreator(getDefaultUpdate(position ?: TreespotApplication.latLngToZoom.first))
    }

    private fun getDefaultUpdate(position: LatLng): SafeCameraUpdate {
        // When the Google API check fails this throws. Every camera method here calls it inside
        // its runOnMap callback, so they all share this failure.
        if (!TreespotApplication.isGoogleApiAvailable()) {
            throw RuntimeException()
        } else {
            return SafeCameraUpdate.createFromSafe(
                CameraUpdateFactory.newLatLngZoom(position,
                    getDefaultMapZoom()))
        }
    }
}
