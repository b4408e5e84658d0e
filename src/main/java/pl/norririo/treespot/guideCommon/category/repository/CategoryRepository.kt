/*
 * Declares suspending category lookups: the full hierarchy for an optional type, the child
 * categories attached to one item, and a single parent or child category by integer id.
 */
package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId

interface CategoryRepository {
    suspend fun getCategories(type: CategoryType? = null): CategoryHierarchy

    suspend fun getCategoriesOf(id: ItemId): List<Category.Child>

    suspend fun getParentCategoryById(id: Int): Category.Parent

    suspend fun getChildCategoryById(id: Int): Category.Child

}
