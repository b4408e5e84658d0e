/*
 * Renders a trip's content screen from the TripContentViewState of a view model shared across the
 * trip_detail_feature navigation graph. Clicks on the location row, the navigate button and place
 * rows go to the parent through TripDetailPort. onViewCreated sets up the places list and clicks,
 * then observes the state. Each render compares against lastState, the state last drawn, to skip
 * reloading photos and description that did not change. lastState is reset per view, so a
 * recreated view is drawn in full.
 */
package pl.norririo.treespot.appGuide.trip.detail.content

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.content.viewData.TripContentViewState
import pl.norririo.treespot.appGuideUi.info.TripDetailInfo
import pl.norririo.treespot.appGuideUi.placeList.PlaceList
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class TripDetailContentFragment : Fragment(R.layout.fragment_trip_content) {

    /**
     * Scoped to the navigation graph, so the same model and its state outlive this fragment's view
     * and are shared with other destinations in that graph.
     */
    private val contentViewModel: TripContentViewModel by navGraphViewModels(R.id.trip_detail_feature) { KoinViewModelFactory }
    private val contentPort: TripDetailPort by ParentFragmentDelegate()
    /**
     * Last state drawn into the current view; null means nothing has been drawn yet.
     */
    private var lastState: TripContentViewState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRelatedPlacesList()
        initializeClicks()
        // A recreated view starts empty while the shared model still holds its state, so clearing
        // lastState forces the photo and description checks to draw again.
        lastState = null
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed.
        contentViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun initializeClicks() {
        // The location row opens external navigation; renderTrip hides it when no user distance is
        // known.
        requireView().findViewById<View>(R.id.item_location_info).onClick {
            contentPort.navigateByGoogle()
        }
        requireView().findViewById<MaterialButton>(R.id.trip_detail_navigate).onClick {
            contentPort.navigateOnTrip()
        }
    }

    private fun initializeRelatedPlacesList() {
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).initialize(
            ThumbnailPlaceViewHolderManager(),
            GravitySnapHelper(Gravity.START)
        )
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).onRowClickedListener {
            contentPort.startPlaceDetail(it.id)
        }
    }

    private fun renderViewState(tripContentViewState: TripContentViewState) {
        renderTrip(tripContentViewState.trip, tripContentViewState.distanceFromUser)
        renderDescription(
            tripContentViewState.description,
            requireView().findViewById(R.id.item_description_web_view)
        )
        renderPhotos(tripContentViewState.photos)
        renderPlaces(tripContentViewState.places)
        // Stored only after every part is drawn, so the checks above compare against the previous
        // render.
        lastState = tripContentViewState
    }

    private fun renderPlaces(places: List<Place>) {
        if (places.isEmpty())
            requireView().findViewById<TextView>(R.id.trip_places_label).hideView()
        else
            requireView().findViewById<TextView>(R.id.trip_places_label).showView()
        // The list is submitted even when empty; only the label depends on emptiness.
        requireView().findViewById<PlaceList>(R.id.trip_places_label_recycler_view).submitList(places.toMutableList())
    }

    private fun renderPhotos(photos:List<Photo>) {
        // Equal lists keep the current pager, so an unrelated state change, such as a new
        // location, does not restart it.
        if (lastState?.photos == photos) return
        val pager = PagerBuilder().setScrollable(true, 5000).build()
        if (photos.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_pictures_label).showView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).showView()
            pager.load(photos)
            // Replacing rather than adding keeps at most one pager fragment in the container.
            childFragmentManager.beginTransaction()
                .replace(R.id.trip_photo_pager_container, pager)
                .commit()
        } else if (photos.isEmpty()) {
            requireView().findViewById<TextView>(R.id.trip_pictures_label).hideView()
            requireView().findViewById<FrameLayout>(R.id.trip_photo_pager_container).hideView()
        }
    }

    private fun renderTrip(trip: Trip?, distanceFromUser: Meter?) {
        // A null trip leaves every trip view as it was, including the location row.
        trip?.let {
            requireView().findViewById<TextView>(R.id.trip_detail_name).text = it.name
            it.getCategoryPhoto(ImageSize.MEDIUM).load(requireContext()).loadInto(requireView().findViewById(R.id.trip_detail_category_image))
            requireView().findViewById<TripDetailInfo>(R.id.trip_detail_info).bind(
                it.duration,
                it.distance,
                distanceFromUser,
                it.difficulty
            )
            // With no distance the whole location row is hidden, which also removes its
            // navigateByGoogle click target.
            if (distanceFromUser != null) {
                (view?.findViewById<View>(R.id.item_distance_text) as TextView).text =
                    distanceFromUser.toString(Meter.textKmMeterFormatter)
                requireView().findViewById<View>(R.id.item_location_info).showView()
            } else {
                requireView().findViewById<View>(R.id.item_location_info).hideView()
            }
        }
    }

    private fun renderDescription(description: HtmlDescription?, textView: TextView) {
        // A null description leaves the text view unchanged rather than clearing it.
        if (description != null) {
            // Skip reloading the text view when the description has not changed
            if (lastState?.description != null && lastState?.description == description) return
            description.loadToTextView(textView)
        }
    }
}
