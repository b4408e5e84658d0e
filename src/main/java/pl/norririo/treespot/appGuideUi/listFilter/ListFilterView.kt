/*
 * Shows the list's current category filter as a title and an icon, and passes taps on the open
 * button to a callback set by the caller. The constructor inflates view_filter_list into this
 * layout, wires the button and lowercases its label. bind then picks one of three private
 * renderers from the SelectedCategory case, and each one rewrites the same title and icon views.
 */
package pl.norririo.treespot.appGuideUi.listFilter

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuideUi.R

class ListFilterView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * These are the filter states the view can show: no category chosen, exactly one category with
     * its name and photo, or several categories.
     */
    sealed class SelectedCategory {
        object None : SelectedCategory()
        class Concrete(val categoryName: String, val categoryPhoto: Photo) : SelectedCategory()
        object Many : SelectedCategory()
    }

    init {
        layoutInflater
            .inflate(R.layout.view_filter_list, this, true)

            findViewById<MaterialButton>(R.id.list_filter_open_button).onClick {
            // The callback is read at tap time, so it may be assigned after construction; while it
            // is null, a tap does nothing.
            onOpenFilterClick?.invoke()
        }
        // The label is lowercased only once, here, so text set on the button later keeps its case.
        findViewById<MaterialButton>(R.id.list_filter_open_button).text =
            findViewById<MaterialButton>(R.id.list_filter_open_button).text.toString().toLowerCase()
    }

    var onOpenFilterClick: (() -> Unit)? = null

    fun bind(selectedCategory: SelectedCategory) {
        when (selectedCategory) {
            is SelectedCategory.Concrete -> bindCategory(
                selectedCategory.categoryName,
                selectedCategory.categoryPhoto
            )
            SelectedCategory.None -> bindNoneCategoryPicked()
            SelectedCategory.Many -> bindManyCategoriesPicked()
        }
    }

    private fun bindManyCategoriesPicked() {
        // The icon is shown again because bindCategory may have hidden it during an earlier bind.
        findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        findViewById<TextView>(R.id.list_filter_category_title).text =
            context.getString(R.string.several_categories)
        findViewById<ImageView>(R.id.list_filter_category_icon).setImageResource(R.drawable.ic_all_category)
    }

    private fun bindCategory(categoryName: String, categoryPhoto: Photo) {
        findViewById<TextView>(R.id.list_filter_category_title).text = categoryName
        // With an invalid photo the icon is hidden rather than left showing the image from a
        // previous bind.
        if (categoryPhoto.isValid()) {
            categoryPhoto.load(findViewById<ImageView>(R.id.list_filter_category_icon))
                .loadInto(findViewById(R.id.list_filter_category_icon))
            findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        } else findViewById<ImageView>(R.id.list_filter_category_icon).hideView()
    }

    private fun bindNoneCategoryPicked() {
        findViewById<ImageView>(R.id.list_filter_category_icon).showView()
        findViewById<TextView>(R.id.list_filter_category_title).setText(R.string.any_category)
        findViewById<ImageView>(R.id.list_filter_category_icon).setImageResource(R.drawable.ic_all_category)
    }
}
