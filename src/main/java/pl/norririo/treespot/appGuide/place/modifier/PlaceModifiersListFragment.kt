/*
 * Drives the place filter screen: it renders the sort options and category hierarchy from
 * PlaceModifiersViewModel's view state, and on confirm hands the chosen modifiers to
 * PlaceListViewModel before leaving the screen. Both view models come from the Koin-provided
 * PlaceViewModelStore through delegates keyed by the same string. onViewCreated sets the toolbar
 * title and logo. Observation, click wiring and the clear menu are set up later, in
 * onViewStateRestored. Each new view state rebuilds the sort group. A category representation
 * rebuilds the category layout, adding a synthetic "All" row ahead of the real children.
 */
package pl.norririo.treespot.appGuide.place.modifier

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.getKoin
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuide.place.list.view.PlaceListViewModel
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceListStoreDelegate
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceModificationStoreDelegate
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceViewModelStore
import pl.norririo.treespot.appGuideUi.categoryHierarchy.CategoryHierarchyView
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.applicationCoreUi.toolbar.ApplicationToolbar
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class PlaceModifiersListFragment :
    ModifiersFragment(R.layout.fragment_place_modifiers) {

    /**
     * Both view models are fetched under the same key, so loadWithModifiers on confirm reaches
     * whichever PlaceListViewModel the store holds for that key.
     */
    private val placeModifiersViewModel by viewModelLazyDelegate<PlaceModifiersViewModel>("NORMAL_PLACE_LIST")
    private val placeListViewModel by viewModelLazyDelegate<PlaceListViewModel>("NORMAL_PLACE_LIST")

    // Picks the store delegate matching the requested view model type
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> viewModelLazyDelegate(key: String): ReadOnlyProperty<Any, T> {
        // The store is read straight from Koin's root scope, so this runs on each delegate
        // creation, that is, when the fragment is constructed.
        val store = getKoin()._scopeRegistry.rootScope.get<PlaceViewModelStore>()
        // The KClass match is exact: any type other than these two, including subclasses, falls to
        // the else branch and throws.
        return when (T::class) {
            PlaceListViewModel::class -> PlaceListStoreDelegate(store, key) as ReadOnlyProperty<Any, T>
            PlaceModifiersViewModel::class -> PlaceModificationStoreDelegate(store, key) as ReadOnlyProperty<Any, T>
            else -> throw IllegalArgumentException()
        }
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        placeModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The snapshot lives on the view model rather than in the fragment, so it lasts as long as the
     * store keeps that view model.
     */
    override fun getSnapshot(): List<ItemModifier> {
        return placeModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        placeModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults here are the list's current modifiers, while the clear menu uses the list's
     * defaultModifiers instead.
     */
    override fun getDefaults(): List<ItemModifier> {
        return placeListViewModel.currentModifiers
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the title and logo are set at this point. The menu is attached in setupToolbar,
        // which runs from onViewStateRestored.
        requireView().findViewById<ApplicationToolbar>(R.id.places_modifiers_toolbar)
            .setTitle(R.string.filter)
        requireView().findViewById<ApplicationToolbar>(R.id.places_modifiers_toolbar)
            .setLogo(R.drawable.logo)
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        with(placeModifiersViewModel) {
            // Observation is bound to viewLifecycleOwner, so it ends with the view and is
            // re-registered each time the view is recreated.
            viewStateData
                .observeSkipNull(viewLifecycleOwner, ::renderViewState)
        }
        setupClicks()
        setupToolbar()
    }

    private fun setupClicks() {
        with(requireView().findViewById<MaterialButton>(R.id.place_modifiers_confirm)) {
            onClick {
                // The modifiers are read from the widgets' current check state, not from the view
                // model, so unconfirmed UI changes are what get applied.
                val choose = gatherModifiers()

                placeListViewModel.loadWithModifiers(choose)
                findNavController().popBackStack()
            }
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<ApplicationToolbar>(R.id.places_modifiers_toolbar)
            .setMenu(R.menu.menu_filter)
        requireView().findViewById<ApplicationToolbar>(R.id.places_modifiers_toolbar)
            .getMenu().findItem(R.id.menu_clear).apply {
                setOnMenuItemClickListener {
                    // Clearing sends a reset result built from the list's defaultModifiers.
                    // Returning true marks the menu click as consumed.
                    placeModifiersViewModel.clearModifiers(placeListViewModel.defaultModifiers)
                    true
                }
            }
    }

    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val chosenModifiers = arrayListOf<ItemModifier>()
        // The cast relies on a checked CheckableText whose tag was set to an ItemModifier in
        // addSortView.
        val sortModifier =
            (requireView().findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout).checked?.tag) as ItemModifier
        val categoryModifier = ItemModifier.Category(
            requireView().findViewById<CategoryHierarchyView>(
                R.id.place_modifiers_categories_layout
            ).getCheckedCategories()
        )
        // The returned list is always two entries: the category modifier first, then the sort
        // modifier.
        chosenModifiers.add(categoryModifier)
        chosenModifiers.add(sortModifier)
        return chosenModifiers
    }

    private fun renderViewState(modifierViewState: ModifierViewState) {
        // The sort group is emptied first so repeated states don't stack duplicate rows. The
        // category layout is only cleared when a Category representation arrives.
        requireView().findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout)
            .removeAllViews()
        modifierViewState.modifiers.forEach { modifierView ->
            when (modifierView) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(modifierView)
                is ModifierViewRepresentation.Category -> renderCategoryView(modifierView)
                else -> Unit
            }
        }
        // The confirm button is shown after every render, including states with no modifiers.
        requireView().findViewById<MaterialButton>(R.id.place_modifiers_confirm)
            .showView()
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        requireView().findViewById<CategoryHierarchyView>(R.id.place_modifiers_categories_layout)
            .removeAllViews()

        val hierarchy = categoryView.categoryHierarchy
        when (hierarchy) {
            is CategoryHierarchy.Double -> TODO()
            is CategoryHierarchy.Single -> renderSingleHierarchy(hierarchy, categoryView.selectedCategories)
        }
    }

    private fun renderSingleHierarchy(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        // The selected categories are passed through unchanged to addToFilterView.
        addToFilterView(categoryHierarchy, selectedCategories)
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        when (val itemModifier = simpleView.itemModifier) {
            is ItemModifier.Sort -> renderSortView(simpleView, itemModifier)
            else -> Unit
        }

    }

    private fun renderSortView(
        sortView: ModifierViewRepresentation.Simple,
        itemModifier: ItemModifier.Sort
    ) {
        // Only Name, StartDate and UserLocation get a row. Weight and any other sort kind are
        // never offered here.
        when (itemModifier) {
            is ItemModifier.Sort.Name -> addSortView(sortView)
            is ItemModifier.Sort.StartDate -> addSortView(sortView)
            is ItemModifier.Sort.UserLocation -> addSortView(sortView)
            is ItemModifier.Sort.Weight -> Unit
            else -> Unit
        }
    }

    private fun addSortView(sortView: ModifierViewRepresentation.Simple) {
        requireView().findViewById<CheckableTextGroup>(R.id.place_modifiers_sort_layout).addView(
            CheckableText(
                ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText),
                null
            ).apply {
                setText(sortView.nameResource)
                // isApplied decides the initial check. The tag carries the modifier back out
                // through gatherModifiers.
                isChecked = sortView.isApplied
                tag = sortView.itemModifier
            }
        )
    }


    private fun addToFilterView(
        categoryHierarchy: CategoryHierarchy.Single,
        selectedCategories: List<Category.Child>
    ) {
        // With no children there is nothing to filter, and no "All" row can be built because it
        // needs a first child.
        if (categoryHierarchy.childCategories.isEmpty()) {
            return
        }
        // "All" counts as checked when every child is selected or none is. For example, with 4
        // children, 4 or 0 selected gives true and 2 selected gives false.
        val isParentChecked =
            selectedCategories.size == categoryHierarchy.childCategories.size || selectedCategories.isEmpty()

        with(requireView().findViewById<CategoryHierarchyView>(R.id.place_modifiers_categories_layout)) {
            // The synthetic "All" row uses id -1 and borrows its type and parent from the first child, which
            // the empty check above guarantees exists.
            addCategory(
                Category.Child(
                    _id = -1,
                    _name = this@PlaceModifiersListFragment.resources.getString(R.string.all_f),
                    _type = categoryHierarchy.childCategories.first().type,
                    _hasIcon = false,
                    _hasMarker = false,
                    parentId = categoryHierarchy.childCategories.first().parentId
                ),
                isParentChecked
            )
        }
        // A child is checked only when it is selected and "All" is not. So with 2 of 4 selected,
        // those 2 are checked and "All" is not, and with all 4 selected only "All" is checked.
        categoryHierarchy.childCategories.forEach { category ->
            requireView().findViewById<CategoryHierarchyView>(R.id.place_modifiers_categories_layout)
                .addCategory(category, selectedCategories.contains(category) && isParentChecked.not())
        }
    }
}
