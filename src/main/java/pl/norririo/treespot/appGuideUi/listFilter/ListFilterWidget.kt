/*
 * Turns the observed list of item modifiers into a category selection and pushes it to a
 * ListFilterView. After startListening is called, each emitted list goes through
 * handleNewModifiers. That method uses only the first Category modifier and maps the number of
 * child categories it holds onto a SelectedCategory case.
 */
package pl.norririo.treespot.appGuideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class ListFilterWidget(
    private val listFilterView: ListFilterView,
    private val modifiersData: LiveData<List<ItemModifier>>
) {
    fun startListening(lifecycleOwner: LifecycleOwner) {
        modifiersData.observeSkipNull(lifecycleOwner, ::handleNewModifiers)
    }

    private fun handleNewModifiers(modifiers: List<ItemModifier>) {
        val selectedCategory = modifiers
            .filterIsInstance<ItemModifier.Category>().firstOrNull()
            ?.let { categoryModifier -> categoryModifierFound(categoryModifier.categories) }
            ?: categoryModifierNotFound()

        listFilterView.bind(selectedCategory)
    }

    private fun categoryModifierNotFound() = ListFilterView.SelectedCategory.None

    private fun categoryModifierFound(categories: List<Category.Child>): ListFilterView.SelectedCategory {
        // For example, zero children give None, one child gives Concrete with its name and
        // medium-size icon, and three children give Many.
        return when (categories.size) {
            0 -> ListFilterView.SelectedCategory.None
            1 -> categories.first().run {
                ListFilterView.SelectedCategory.Concrete(
                    name,
                    categoryPhoto = getIconPhoto(ImageSize.MEDIUM)
                )
            }
            else -> ListFilterView.SelectedCategory.Many
        }
    }
}
