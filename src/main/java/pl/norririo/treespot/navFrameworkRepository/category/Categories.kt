/*
 * Splits a flat list of ItemCategory rows into parents (parentId 0) and children, then maps them
 * to Category values. The result is either a flat child list or a CategoryHierarchy.Double whose
 * parents each hold their own children. The split happens once at construction, so both getters
 * read the same two lists.
 */
package pl.norririo.treespot.navFrameworkRepository.category

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy

class Categories(itemCategoryList: List<ItemCategory>) {

    private val parentCategories: List<ItemCategory> = itemCategoryList.filter { it.parentId == 0 }
    /**
     * minus drops every element equal to a parent, so the lists never overlap; a child whose
     * parentId matches no parent stays here.
     */
    private val childCategories: List<ItemCategory> = itemCategoryList.minus(parentCategories)

    fun getChildCategories(): List<Category.Child> {
        return childCategories.map(::toCategory)
    }

    fun getHierarchy(): CategoryHierarchy {
        return createHierarchy(parentCategories, childCategories)
    }

    private fun createHierarchy(
        legacyParentCategories: List<ItemCategory>,
        children: List<ItemCategory>
    ): CategoryHierarchy {
        // Children are mapped once and then matched by parentId; e.g. rows A(id 1, parent 0), B(id
        // 2, parent 1), C(id 3, parent 9) give parent A holding [B], while C appears only in
        // getChildCategories.
        return children.map(::toCategory).let { childCategories ->
            legacyParentCategories.map { parentCategory ->
                toParentCategory(parentCategory, childCategories.filter { it.parentId == parentCategory.id })
            }
        }.run(CategoryHierarchy::Double)
    }

    private fun toCategory(itemCategory: ItemCategory): Category.Child {
        return Category.Child(
            _id = itemCategory.id,
            _name = itemCategory.name,
            _type = itemCategory.type,
            _hasIcon = itemCategory.icon,
            _hasMarker = itemCategory.marker,
            parentId = itemCategory.parentId
        )
    }

    private fun toParentCategory(
        itemCategory: ItemCategory,
        childCategories: List<Category.Child>
    ): Category.Parent {
        return Category.Parent(
            _id = itemCategory.id,
            _name = itemCategory.name,
            _type = itemCategory.type,
            _hasIcon = itemCategory.icon,
            _hasMarker = itemCategory.marker,
            children = childCategories
        )
    }
}
