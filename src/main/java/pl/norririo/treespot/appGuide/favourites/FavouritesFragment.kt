/*
 * Shows the user's favourite places in a list backed by a view model shared across the favourites
 * navigation graph. On view creation the list is set up first, then the view model is told to load
 * and its state is observed, then clicks are wired. Each rendered state toggles the progress bar,
 * list, empty message and image, and shows or hides the map button. Row clicks open place detail
 * and the map button opens the cumulative map.
 */
package pl.norririo.treespot.appGuide.favourites

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.FavouritesSettings.FavouriteType
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.appGuideUi.placeList.PlaceList
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import android.os.Bundle
import android.view.View

class FavouritesFragment : Fragment(R.layout.fragment_favourites) {

    /**
     * Scoped to the favourites_feature navigation graph, so destinations in that graph share one
     * instance while the graph stays on the back stack; KoinViewModelFactory creates it.
     */
    private val viewModel by navGraphViewModels<FavouritesViewModel>(R.id.favourites_feature) { KoinViewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before prepareViewModel so the PlaceList already has its view holder manager and
        // row listener when the first state is rendered.
        initializeLists()
        prepareViewModel()
        initializeClicks()
    }

    private fun prepareViewModel() {
        // Called on every onViewCreated, so recreating the view reloads data and re-registers the
        // observer, which is bound to viewLifecycleOwner and stops when the view is destroyed.
        viewModel.loadInitial()
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.loadPlaces()

    }

    private fun initializeClicks() {
        // Opens the cumulative map with a policy that loads only places matching
        // ItemModifier.Favourites, using a ToPlaces animate policy.
        requireView().findViewById<FloatingActionButton>(R.id.map_icon).onClick {
            findNavController()
                .navigate(
                    R.id.action_favouritesFragment_to_cumulativeMapFeature,
                    Bundle().putCumulativeMapPolicy(
                        CumulativeMapPolicy(
                            animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(dip(20), 15.0, false),
                            loadPolicies = listOf(CumulativeMapLoadPolicy.Places(ItemModifier.Favourites))
                        )
                    )
                )
        }
    }

    private fun initializeLists() {
        requireView().findViewById<PlaceList>(R.id.favourites_place_list).run {
            // Vertical list of place rows; tapping a row passes that row's id to startPlaceDetail.
            initialize(PlaceViewHolderManager(), orientation = LinearLayoutManager.VERTICAL)
            onRowClickedListener {
                startPlaceDetail(it.id)
            }
        }
    }

    private fun renderViewState(viewState: FavouritesListViewState) {
        // Branches are checked in order, so showEmpty wins over showSuccess and showSuccess over
        // showLoading; if all three are false, only the map button below changes.
        when {
            viewState.showEmpty -> renderEmpty(viewState.type)
            viewState.showSuccess -> renderSuccess(viewState)
            viewState.showLoading -> renderLoading()
        }
        // Map button visibility is set on every state, whichever branch ran above.
        if (viewState.showButtonMap) {
            requireView().findViewById<FloatingActionButton>(R.id.map_icon).show()
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.map_icon).hide()
        }

    }

    private fun renderLoading() {
        requireView().findViewById<ProgressBar>(R.id.favourites_progress).showView()
        requireView().findViewById<PlaceList>(R.id.favourites_place_list).hideView()
        requireView().findViewById<TextView>(R.id.fav_empty_message).hideView()
        requireView().findViewById<ImageView>(R.id.fav_empty_image).hideView()
    }

    private fun renderEmpty(type: FavouriteType) {
        requireView().findViewById<ProgressBar>(R.id.favourites_progress).hideView()
        requireView().findViewById<PlaceList>(R.id.favourites_place_list).hideView()
        requireView().findViewById<TextView>(R.id.fav_empty_message).run {
            // The message depends on the favourite type; for example, TRIP shows the trips
            // message.
            text = type.getEmptyMessage(requireContext())
        }
        requireView().findViewById<TextView>(R.id.fav_empty_message).showView()
        requireView().findViewById<ImageView>(R.id.fav_empty_image).showView()
    }

    private fun renderSuccess(viewState: FavouritesListViewState) {
        // Only PLACE makes the list visible; for EVENT or TRIP the list is still filled but keeps
        // its previous visibility, which is hidden after a loading or empty state.
        showList(viewState.type)
        // toMutableList gives the list a new list instance on every render.
        requireView().findViewById<PlaceList>(R.id.favourites_place_list).submitList(viewState.places.toMutableList())
        requireView().findViewById<ProgressBar>(R.id.favourites_progress).hideView()
        requireView().findViewById<TextView>(R.id.fav_empty_message).hideView()
        requireView().findViewById<ImageView>(R.id.fav_empty_image).hideView()
    }

    private fun showList(type: FavouriteType) {
        when (type) {
            FavouriteType.PLACE -> {
                requireView().findViewById<PlaceList>(R.id.favourites_place_list).showView()
            }
            else -> {

            }
        }
    }

    private fun startPlaceDetail(itemId: ItemId) {
        // The tapped row's ItemId goes into the bundle for the place detail feature.
        findNavController().navigate(
            R.id.action_favouritesFragment_to_placeDetailFeature, Bundle().putItemId(
                itemId
            )
        )
    }

}
