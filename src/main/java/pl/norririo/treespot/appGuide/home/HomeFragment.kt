/*
 * Runs the home screen. When view state is restored, it builds a logo widget bound to the scroll
 * view and sets up the horizontal quest list. It then renders quests from the view model's state
 * and sends every tap through the navigation controller. The port overrides are each a single
 * navigation action; detail screens get the item id in a bundle. All wiring uses the view
 * lifecycle, so it is rebuilt for each new view and dropped when that view is destroyed.
 */
package pl.norririo.treespot.appGuide.home

import android.os.Bundle
import android.view.Gravity
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.thumbnail.ArticleThumbnailListPort
import pl.norririo.treespot.appGuide.event.upcoming.UpcomingEventListPort
import pl.norririo.treespot.appGuide.home.data.HomeViewState
import pl.norririo.treespot.appGuide.home.logo.LogoWidget
import pl.norririo.treespot.appGuide.home.shortcuts.ShortcutsPort
import pl.norririo.treespot.appGuide.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.appGuide.trip.recommended.RecommendedTripListPort
import pl.norririo.treespot.appGuideUi.logo.LogoView
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class HomeFragment : Fragment(R.layout.fragment_home), RecommendedPlaceListPort, UpcomingEventListPort,
    ShortcutsPort, RecommendedTripListPort, ArticleThumbnailListPort {

    // Scoped to the "home" navigation graph so the state survives within that graph.
    private val viewModel by createViewModelLazy(
        HomeViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.home).viewModelStore },
        { KoinViewModelFactory }
    )
    /**
     * Read only by the quest "see more" button, which opens the quest list through the activity's
     * navigation rather than a home graph action.
     */
    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * Setup happens here rather than at view creation, so it runs after the views have applied
     * their saved state, such as the scroll view's position.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val logoWidget = LogoWidget(
            requireView().findViewById<LogoView>(R.id.home_logo),
            requireView().findViewById(R.id.home_shadow),
            requireView().findViewById<ScrollView>(R.id.home_scroll_view)
        )
        // Listening is bound to the view lifecycle, so the widget stops following the scroll view
        // when the view is destroyed.
        logoWidget.startListening(viewLifecycleOwner)
        // Syncs the widget once with the restored scroll position, since no scroll event may occur
        // if the user does not scroll.
        onScrollStateRestored(logoWidget)
        // Observed with viewLifecycleOwner as the lifecycle owner, so the observer is tied to
        // this view instance rather than to the fragment's lifecycle.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        // Called on every view creation, including returns from back stack entries; what it
        // reloads depends on the view model.
        viewModel.start()
        initializeClicks()
        initializeList()
    }

    private fun initializeClicks() {
        requireView().findViewById<MaterialButton>(R.id.home_quest_see_more).onClick {
            appNavigationProvider.appNavigation.showQuests()
        }
    }

    private fun initializeList() {
        // Rows scroll sideways, and the snap helper aligns a row's start edge with the list's
        // start after a fling.
        requireView().findViewById<QuestList>(R.id.home_quest_list).initialize(
            QuestThumbnailViewHolderManager(),
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false),
            GravitySnapHelper(Gravity.START),
            // Compared by name too, so the quests show in a newly chosen language.
            NamedItemCallback()
        )
        requireView().findViewById<QuestList>(R.id.home_quest_list).onRowClickedListener {
            // Only the quest id travels to the detail destination, which must load the quest
            // itself.
            val bundle = Bundle().putQuestId(it.id)
            findNavController().navigate(R.id.action_homeFragment_to_quest_detail_feature, bundle)
        }
    }

    private fun renderViewState(viewState: HomeViewState) {
        // A state without success leaves the list exactly as it was, so earlier quests stay
        // visible.
        if (viewState.showSuccess) showQuests(viewState.quests)
    }

    private fun showQuests(quests: List<Quest>) {
        // A fresh copy is submitted on each render, so the list receives a new instance even when
        // the state holds the same one.
        requireView().findViewById<QuestList>(R.id.home_quest_list).submitList(quests.toMutableList())
    }

    private fun onScrollStateRestored(logoWidget: LogoWidget) {
        // Posting defers the update until the scroll view's queued work has run, so the widget
        // reads the scroll state after restoration.
        requireView().findViewById<ScrollView>(R.id.home_scroll_view).post {
            // The view may already be gone when the posted action runs.
            if (view?.findViewById<ScrollView>(R.id.home_scroll_view) != null) logoWidget.updateScrollState()
        }
    }

    /**
     * Each detail navigation follows one pattern: the id goes into a new bundle and the home graph
     * action carries it to the destination.
     */
    override fun navigateToPlaceDetail(placeId: ItemId) {
        val bundle = Bundle().putItemId(placeId)
        findNavController().navigate(R.id.action_homeFragment_to_placeDetailFeature, bundle)
    }

    override fun navigateToEventDetail(eventId: ItemId) {
        val bundle = Bundle().putItemId(eventId)
        findNavController().navigate(R.id.action_homeFragment_to_eventDetailFeature, bundle)
    }

    override fun navigateToTripDetail(tripId: ItemId) {
        val bundle = Bundle().putItemId(tripId)
        findNavController().navigate(R.id.action_homeFragment_to_trip_detail_feature, bundle)
    }

    override fun startArticleDetail(itemId: ItemId) {
        val bundle = Bundle().putItemId(itemId)
        findNavController().navigate(R.id.action_homeFragment_to_articleDetailFeature, bundle)
    }

    /**
     * List destinations need no arguments, so only the action id is given.
     */
    override fun openPlaces() {
        findNavController().navigate(R.id.action_homeFragment_to_places_feature)
    }

    override fun openTrips() {
        findNavController().navigate(R.id.action_homeFragment_to_trips_feature)
    }

    override fun showFavourites() {
        findNavController().navigate(R.id.action_homeFragment_to_favourites)
    }

    override fun showMap() {
        findNavController().navigate(R.id.action_homeFragment_to_cumulative_map_feature)
    }

    override fun showAboutRegion() {
        findNavController().navigate(R.id.action_homeFragment_to_navArticleListFragment)
    }

    override fun changeToEventsController() {
        findNavController().navigate(R.id.action_homeFragment_to_navEventListFragment)
    }
}
