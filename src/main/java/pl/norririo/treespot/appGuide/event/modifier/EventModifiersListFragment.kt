/*
 * Lets the user pick one sort option and a set of event categories, then hands the chosen
 * modifiers back to the event list view model and pops the screen. Both view models are looked up
 * in one shared EventViewModelStore under the same key. The modifiers view model publishes a
 * ModifierViewState, which renderViewState turns into checkable sort rows and a category
 * hierarchy. On confirm, gatherModifiers reads those views back into ItemModifier values. The
 * observer and click listeners are attached in onViewStateRestored, once the view exists.
 */
package pl.norririo.treespot.appGuide.event.modifier

import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.getKoin
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ModifiersFragment
import pl.norririo.treespot.appGuide.event.list.view.EventListViewModel
import pl.norririo.treespot.appGuide.event.viewModelStore.EventListStoreDelegate
import pl.norririo.treespot.appGuide.event.viewModelStore.EventModificationStoreDelegate
import pl.norririo.treespot.appGuide.event.viewModelStore.EventViewModelStore
import pl.norririo.treespot.appGuide.modifier.viewData.ModifierViewState
import pl.norririo.treespot.appGuideUi.categoryHierarchy.CategoryHierarchyView
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.appGuideUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class EventModifiersListFragment : ModifiersFragment(R.layout.fragment_event_modifiers) {

    /**
     * Both properties use the same key, so they read entries stored under one name in the same
     * EventViewModelStore. The delegate is built while the fragment is constructed.
     */
    private val eventListViewModel by eventStoreDelegate<EventListViewModel>("NORMAL_EVENT_LIST")
    private val eventModifiersViewModel by eventStoreDelegate<EventModifiersViewModel>("NORMAL_EVENT_LIST")

    // Picks the store delegate matching the requested view model type from the shared event store
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> eventStoreDelegate(key: String): ReadOnlyProperty<EventModifiersListFragment, T> {
        val store = getKoin().get<EventViewModelStore>()
        // The delegate is chosen by the reified type's class. Any type other than these two throws
        // IllegalArgumentException as soon as the property is initialised.
        return when (T::class) {
            EventListViewModel::class -> EventListStoreDelegate(store, key)
            EventModifiersViewModel::class -> EventModificationStoreDelegate(store, key)
            else -> throw IllegalArgumentException()
        } as ReadOnlyProperty<EventModifiersListFragment, T>
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) =
        eventModifiersViewModel.loadForModifiers(modifiersToLoad)

    /**
     * The snapshot is held by the modifiers view model, not by the fragment.
     */
    override fun getSnapshot(): List<ItemModifier> = eventModifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        eventModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults come from the list view model's currentModifiers. This is not the same list as
     * defaultModifiers, which the clear button uses.
     */
    override fun getDefaults(): List<ItemModifier> = eventListViewModel.currentModifiers

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Each new ModifierViewState rebuilds the sort rows and category views through
        // renderViewState.
        eventModifiersViewModel.viewStateData.observeSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )

        // The selection is read from the views before popBackStack, so the list reloads with what
        // was on screen when confirm was tapped.
        requireView().findViewById<MaterialButton>(R.id.event_modifiers_confirm).onClick {
            eventListViewModel.loadWithModifiers(gatherModifiers())
            findNavController().popBackStack()
        }

        // Clearing goes through the modifiers view model. The screen updates only when the
        // resulting state is emitted and rendered.
        requireView().findViewById<MaterialButton>(R.id.event_modifiers_clear_button).onClick {
            eventModifiersViewModel.clearModifiers(eventListViewModel.defaultModifiers)
        }
    }

    /**
     * A sort is added only if a row is checked and its tag is an ItemModifier. The category
     * modifier is always added, even with an empty list. For example, Name checked plus categories
     * a and b gives [Sort.Name, Category([a, b])].
     */
    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val newModifiers = arrayListOf<ItemModifier>()
        val sort = requireView().findViewById<CheckableTextGroup>(R.id.event_modifiers_sort_layout).checked?.tag as? ItemModifier

        if (sort != null) newModifiers.add(sort)

        val hierarchy = requireView().findViewById<CategoryHierarchyView>(R.id.event_modifiers_categories_layout)

        newModifiers.add(ItemModifier.Category(hierarchy.getCheckedCategories()))

        return newModifiers
    }

    private fun renderViewState(viewState: ModifierViewState) {
        // The sort group is emptied on every render so that repeated states do not stack duplicate
        // rows. The category view is emptied only in renderCategoryView.
        requireView().findViewById<CheckableTextGroup>(R.id.event_modifiers_sort_layout).removeAllViews()

        for (view in viewState.modifiers) {
            when (view) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(view)
                is ModifierViewRepresentation.Category -> renderCategoryView(view)
                else -> Unit
            }
        }
    }

    private fun renderCategoryView(view: ModifierViewRepresentation.Category) {
        requireView().findViewById<CategoryHierarchyView>(R.id.event_modifiers_categories_layout)
            .removeAllViews()

        val categoryHierarchy = view.categoryHierarchy
        // For a Double hierarchy the category view is left empty after the clear above.
        when (categoryHierarchy) {
            is CategoryHierarchy.Single -> renderSingleHierarchy(
                categoryHierarchy,
                view.selectedCategories
            )
            // Double hierarchies are not rendered
            is CategoryHierarchy.Double -> Unit
        }
    }

    private fun renderSingleHierarchy(
        hierarchy: CategoryHierarchy.Single,
        checkedCategories: List<Category.Child>
    ) = addToFilterView(hierarchy, checkedCategories)

    private fun renderSimpleView(view: ModifierViewRepresentation.Simple) {
        val itemModifier = view.itemModifier

        // Category modifiers that arrive as a Simple representation add nothing to the screen.
        when (itemModifier) {
            is ItemModifier.Sort -> renderSortView(view, itemModifier)
            is ItemModifier.Category -> Unit
            else -> Unit
        }
    }

    private fun renderSortView(
        view: ModifierViewRepresentation.Simple,
        itemModifier: ItemModifier.Sort
    ) {
        // These sort kinds render the same way; the others are not offered.
        when (itemModifier) {
            is ItemModifier.Sort.Name -> addSortView(view)
            is ItemModifier.Sort.StartDate -> addSortView(view)
            is ItemModifier.Sort.UserLocation -> addSortView(view)
            else -> Unit
        }
    }

    /**
     * The ItemModifier is stored as the row's tag, which is how gatherModifiers recovers the
     * checked sort.
     */
    private fun addSortView(view: ModifierViewRepresentation.Simple) {
        val checkable =
            CheckableText(ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText), null)

        checkable.setText(view.nameResource)
        checkable.setChecked(view.isApplied)
        checkable.tag = view.itemModifier

        requireView().findViewById<CheckableTextGroup>(R.id.event_modifiers_sort_layout)
            .addView(checkable)
    }

    private fun addToFilterView(
        hierarchy: CategoryHierarchy.Single,
        checkedCategories: List<Category.Child>
    ) {
        // The "All" row first, as on the place filter
        val isAllChecked = requireView().findViewById<CategoryHierarchyView>(R.id.event_modifiers_categories_layout)
            .addAllRow(getString(R.string.all_f), hierarchy.childCategories, checkedCategories)
        // When addAllRow reports the "All" row as checked, every child row is added unchecked,
        // even a child that is in checkedCategories.
        hierarchy.childCategories.forEach { category ->
            requireView().findViewById<CategoryHierarchyView>(R.id.event_modifiers_categories_layout)
                .addCategory(category, checkedCategories.contains(category) && !isAllChecked)
        }
    }
}
