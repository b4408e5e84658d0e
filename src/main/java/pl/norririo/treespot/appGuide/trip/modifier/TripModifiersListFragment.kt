/*
 * Runs the trip filter screen. State from TripModifiersViewModel is observed and rebuilt into sort
 * options, category checkboxes and a distance picker. On confirm, the user's choices are gathered
 * into a modifier list and passed to TripListViewModel, and the screen pops back. The snapshot is
 * kept on the modifiers view model. Defaults come from the list view model's current modifiers,
 * while the clear button resets to its defaultModifiers instead. Both view models are looked up in
 * the root-scope TripViewModelStore under the same key.
 */
package pl.norririo.treespot.appGuide.trip.modifier

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_trip_modifiers.view.*
import org.koin.android.ext.android.getKoin
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuide.trip.list.view.TripListViewModel
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripListStoreDelegate
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripModificationStoreDelegate
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripViewModelStore
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.tripDistancePicker.TripDistancePickerWidget
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripModifiersListFragment :ModifiersFragment(R.layout.fragment_trip_modifiers) {

    private lateinit var distancePickerWidget: TripDistancePickerWidget

    /**
     * Both delegates get the same store instance from the root Koin scope and the same key, so
     * this screen reaches the view models tied to the normal trip list.
     */
    private val tripViewModel: TripListViewModel by TripListStoreDelegate(getKoin()._scopeRegistry.rootScope.get<TripViewModelStore>(), "NORMAL_TRIP_LIST")
    private val tripModifiersViewModel: TripModifiersViewModel by TripModificationStoreDelegate(getKoin()._scopeRegistry.rootScope.get<TripViewModelStore>(), "NORMAL_TRIP_LIST")

    /**
     * The view state this produces arrives through the viewStateData observer attached in
     * onViewStateRestored.
     */
    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>){
        tripModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> {
        return tripModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        tripModifiersViewModel.snapshot = snapshot
    }

    /**
     * This returns the list's currently applied modifiers, not its defaultModifiers, which are
     * used only by the clear button.
     */
    override fun getDefaults(): List<ItemModifier> {
        return tripViewModel.currentModifiers
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().trip_modifiers_toolbar.setTitle(R.string.filter)
        requireView().trip_modifiers_toolbar.setLogo(R.drawable.logo)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it stops when the fragment's view is
        // destroyed and is attached again for each new view.
        tripModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        requireView().trip_modifiers_confirm.onClick {
            // The list view model receives the new modifiers before the back stack is popped, so
            // the list screen reloads with the confirmed choices.
            tripViewModel.loadWithModifiers(gatherModifiers())
            findNavController().popBackStack()
        }

        requireView().trip_modifiers_clear_button.onClick {
            // This only resets the modifiers view model; the resulting state re-renders this
            // screen, and nothing reaches the list until confirm is pressed.
            tripModifiersViewModel.clearModifiers(tripViewModel.defaultModifiers)
        }
    }

    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val modifiers = arrayListOf<ItemModifier>()

        // Each sort option's tag is the ItemModifier set in addSortView, so the checked child maps
        // straight back to its modifier.
        val checkedId = requireView().trip_modifiers_sort_layout.checked
            ?.tag as ItemModifier

        val checkedCategories = requireView().trip_modifiers_categories_layout.getCheckedCategories()

        // The list is built in a fixed order: distance first, then the category selection, then
        // the sort.
        modifiers.apply {
            add(distancePickerWidget.itemModifier)
            add(ItemModifier.Category(checkedCategories))
            add(checkedId)
        }

        return modifiers
    }

    private fun renderViewState(viewState: ModifierViewState) {
        // The sort layout is emptied on every state so that repeated states don't stack duplicate
        // options; the category layout is emptied in renderCategoryView instead.
        requireView().trip_modifiers_sort_layout.removeAllViews()
        viewState.modifiers.forEach { representation ->
            when (representation) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(representation)
                is ModifierViewRepresentation.Category -> renderCategoryView(representation)
                is ModifierViewRepresentation.TripDistance -> renderTripDistanceView(representation)
                else -> Unit
            }
        }
        // The confirm button is shown only once a state has been rendered.
        requireView().trip_modifiers_confirm.showView()
    }

    private fun renderTripDistanceView(tripDistance: ModifierViewRepresentation.TripDistance) {
        // Each TripDistance representation replaces the widget, bound to the same two views, so
        // gatherModifiers reads the distance from the most recent one.
        distancePickerWidget = TripDistancePickerWidget(
            requireView().trip_range_picker,
            requireView().trip_range_picker_label,
            tripDistance
        )
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        requireView().trip_modifiers_categories_label.showView()
        requireView().trip_modifiers_categories_layout.removeAllViews()
        val categoryHierarchy = categoryView.categoryHierarchy
        when (categoryHierarchy) {
            is CategoryHierarchy.Single -> renderSingleHierarchy(categoryHierarchy, categoryView.selectedCategories)
            // Two-level hierarchies are not supported for trips
            is CategoryHierarchy.Double -> TODO()
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        addToFilterView(categoryHierarchy, selectedCategories)
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        // Of the simple representations, only sort modifiers appear on this screen; any other kind
        // is skipped.
        if (simpleView.itemModifier is ItemModifier.Sort) {
            renderSortView(simpleView)
        }
    }

    private fun renderSortView(sortView: ModifierViewRepresentation.Simple) {
        addSortView(sortView)
    }

    private fun addSortView(sortView: ModifierViewRepresentation.Simple) {
        // The text, checked state and tag come from the representation, so isApplied decides which
        // sort option starts checked.
        CheckableText(ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText), null).apply {
            setText(sortView.nameResource)
            isChecked =  sortView.isApplied
            tag = sortView.itemModifier
            requireView().trip_modifiers_sort_layout.addView(this)
        }
    }

    private fun addToFilterView(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        // The "All" row first, as on the place and event filters. A category starts checked otherwise
        // when it appears in selectedCategories, compared with the list's equality.
        val isAllChecked = requireView().trip_modifiers_categories_layout
            .addAllRow(getString(R.string.all_f), categoryHierarchy.childCategories, selectedCategories)
        // When addAllRow returns true, every child starts unchecked. Otherwise only the children
        // found in selectedCategories start checked.
        categoryHierarchy.childCategories.forEach { category ->
            requireView()
                .trip_modifiers_categories_layout
                .addCategory(category, category in selectedCategories && !isAllChecked)
        }
    }
}
