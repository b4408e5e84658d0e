/*
 * Holds categories either under one parent (Single) or as a list of parents (Double) and narrows
 * them by CategoryType. Each call returns a new hierarchy rather than changing the existing one.
 */
package pl.norririo.treespot.guideCommon.category

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

sealed class CategoryHierarchy {
    abstract val childCategories: List<Category.Child>

    abstract fun filterByType(categoryType: CategoryType): CategoryHierarchy

    class Single(val parent: Category.Parent) : CategoryHierarchy() {
        override val childCategories get() = parent.children

        /**
         * Filters the children by type while keeping the parent even if its own type differs; copy
         * leaves every other parent field unchanged.
         */
        override fun filterByType(categoryType: CategoryType): CategoryHierarchy = Single(parent.copy(children = parent.children.filter { it.type == categoryType }))
    }

    class Double(val categories: List<Category.Parent>) : CategoryHierarchy() {
        override val childCategories get() = categories.flatMap { it.children }

        // A single remaining parent collapses the hierarchy into a Single one
        override fun filterByType(categoryType: CategoryType): CategoryHierarchy {
            // Here parents are matched by their own type and kept with all their children; if none
            // match, an empty Double is returned.
            val filteredCategories = categories.filter { it.type == categoryType }
            return if (filteredCategories.size == 1)
                Single(filteredCategories.first())
            else
                Double(filteredCategories)
        }
    }
}
