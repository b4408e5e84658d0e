/*
 * Shows a list of category rows, each an icon beside a checkable label whose tag holds its
 * category, plus an optional "all" row with id -1. A user's check change goes through
 * onUserChangeCheck to onCategorySelected or onCategoryUnselected, which keep the "all" row and
 * the specific categories apart. Checking a specific category unchecks "all", checking "all"
 * unchecks every other row, and leaving nothing checked checks "all" again. These rules always
 * treat the first row added as the "all" row, so addAllRow has to run before the category rows.
 * getCheckedCategories reads the checked state back from the labels and leaves out the "all" row.
 */
package pl.norririo.treespot.appGuideUi.categoryHierarchy

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import pl.norririo.framework.core.extensions.executeOnAllChildViews
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.appGuideUi.checkableText.CheckableText
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category

class CategoryHierarchyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val allCategories = ArrayList<Category.Child>()

    fun addCategory(child: Category.Child, isChecked: Boolean) {
        if (child.id != -1) {
            allCategories += child
        }

        val layout = LinearLayout(context)
        addView(layout)
        val categoryIconView = ImageView(context)
        val categoryCheckableTextView = CheckableText(
            ContextThemeWrapper(context, R.style.DefaultMultiChoiceCheckableText),
            null
        )
        categoryCheckableTextView.text = child.name
        categoryCheckableTextView.isChecked = isChecked
        categoryCheckableTextView.tag = child

        if (isAllCategory(child)) {
            categoryIconView.setImageResource(R.drawable.ic_all_category)
            // For the "all" row, a click only ever checks the label and reports true. When the row
            // is already checked the click does nothing, so the user cannot uncheck "all"
            // directly.
            categoryCheckableTextView.onClick {
                if (!categoryCheckableTextView.isChecked) {
                    categoryCheckableTextView.isChecked = true
                    categoryCheckableTextView.onUserChangeCheck?.invoke(true)
                }
            }
        } else {
            child.getIconPhoto(ImageSize.MEDIUM).load(this).loadInto(categoryIconView)
        }

        // This callback is assigned after the click handler above, which looks up
        // onUserChangeCheck only when a click happens, so that handler still reaches it.
        categoryCheckableTextView.onUserChangeCheck = {
            if (it)
                onCategorySelected(child)
            else
                onCategoryUnselected(child)
        }

        layout.addView(categoryIconView)
        val iconPadding = dip(8)
        // The cast works only after addView, because the LinearLayout parent gives the icon
        // margin-capable layout params.
        val iconParams = categoryIconView.layoutParams as ViewGroup.MarginLayoutParams
        iconParams.height = dip(38)
        iconParams.width = dip(38)
        categoryIconView.layoutParams = iconParams
        categoryIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        layout.addView(categoryCheckableTextView)
        val textParams = categoryCheckableTextView.layoutParams as LinearLayout.LayoutParams
        textParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        // Weight 1 lets the label take all the width left beside the 38dp icon.
        textParams.weight = 1f
        categoryCheckableTextView.layoutParams = textParams
    }

    // The checkable text of the first added row (the "all categories" entry)
    private val firstView: CheckableText
        get() = (getChildAt(0) as ViewGroup).getChildAt(1) as CheckableText

    private fun onCategoryUnselected(category: Category.Child) {
        if (!isAllCategory(category)) {
            var hasOtherCategoriesSelected = false
            // If no checked label is found, the "all" row is checked again, so the view never ends
            // up with nothing selected.
            executeOnAllChildViews {
                if (it is CheckableText && it.isChecked)
                    hasOtherCategoriesSelected = true
            }
            if (!hasOtherCategoriesSelected)
                firstView.isChecked = true
        } else {
            // Unchecking "all" is undone at once, which matches the click guard on that row.
            firstView.isChecked = true
        }
    }

    private fun onCategorySelected(category: Category.Child) {
        if (!isAllCategory(category)) {
            firstView.isChecked = false
        } else {
            // This unchecks every label, the "all" row included, and then checks "all" again on
            // its own.
            executeOnAllChildViews {
                if (it is CheckableText)
                    it.isChecked = false
            }
            firstView.isChecked = true
        }
    }

    /**
     * Adds the "All" row (id -1) that the view takes its first row for, typed after the first of
     * [categories]; it is checked when none or every one of them is [checked]. Returns whether it is,
     * so the caller leaves the categories unchecked then. With no categories nothing is added.
     */
    fun addAllRow(name: String, categories: List<Category.Child>, checked: List<Category.Child>): Boolean {
        val first = categories.firstOrNull() ?: return false
        // Example with 3 categories: 0 checked or 3 checked gives true, while 2 checked gives
        // false.
        val isAllChecked = checked.isEmpty() || checked.size == categories.size
        // The synthetic entry has no icon or marker and takes its type and parentId from the first
        // category.
        addCategory(Category.Child(_id = -1, _name = name, _type = first.type, _hasIcon = false, _hasMarker = false, parentId = first.parentId), isAllChecked)
        return isAllChecked
    }

    fun getCheckedCategories(): List<Category.Child> {
        val checked = ArrayList<Category.Child>()
        executeOnAllChildViews {
            if (it is CheckableText) {
                val category = it.tag as Category.Child
                // The "all" row is skipped, so when only "all" is checked the result is an empty
                // list.
                if (it.isChecked && category.id != -1)
                    checked += category
            }
        }
        return checked
    }

    // An id of -1 marks the "all categories" entry
    private fun isAllCategory(category: Category.Child): Boolean {
        return category.id == -1
    }
}
