/*
 * Serves category lookups from a per-locale cached hierarchy, built on first use for the current
 * LanguageManager locale from all category rows via Categories. Every lookup except
 * getCategoriesOf goes through getCategoryHierarchy, so a locale switch triggers a fresh load.
 * getCategoriesOf always queries the database, filtered by item.
 */
package pl.norririo.treespot.navFrameworkRepository.category

import android.util.LruCache
import java.util.Locale
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId

class CategoryBridgeRepository : CategoryRepository {
    private val _1_MB_SIZE = 1024 * 1024

    /**
     * sizeOf is not overridden, so LruCache counts entries and the limit is an entry count, not
     * bytes.
     */
    private val lruCache = LruCache<Locale, CategoryHierarchy>(_1_MB_SIZE)
    private val categoryRepository = pl.norririo.framework.guide.repository.CategoryRepository()

    override suspend fun getCategories(type: CategoryType?): CategoryHierarchy {
        return getCategoryHierarchy()
            .run { filteredResult(this, type) }
    }

    private fun getCategoryHierarchy(): CategoryHierarchy {
        val currentLocale = LanguageManager.currentLocale

        // A hit returns early; on a miss the freshly loaded hierarchy is stored under the locale
        // read before loading.
        lruCache.get(currentLocale)?.let {
            return it
        }

        return loadCategoryHierarchy().also {
            lruCache.put(currentLocale, it)
        }
    }

    override suspend fun getChildCategoryById(id: Int): Category.Child {
        return getCategoryHierarchy()
            .childCategories
            .firstOrNull { it.id == id }
            ?: throw NullPointerException()
    }

    override suspend fun getParentCategoryById(id: Int): Category.Parent {
        // The cast holds because cached values only come from Categories.getHierarchy, which
        // always builds a Double; a missing id throws NullPointerException.
        return (getCategoryHierarchy() as CategoryHierarchy.Double)
            .categories
            .firstOrNull { it.id == id }
            ?: throw NullPointerException()
    }

    private fun filteredResult(result: CategoryHierarchy, type: CategoryType?): CategoryHierarchy {
        return if (type != null) {
            result.filterByType(type)
        } else {
            result
        }
    }

    private fun loadCategoryHierarchy(): CategoryHierarchy {
        val itemsList = categoryRepository.simpleGetAndConvertItems(
            CategorySqlBuilder()
                .withAll()
                .buildSql()
        )

        return Categories(itemsList)
            .getHierarchy()
    }

    /**
     * Bypasses the cache, and Categories keeps only rows with a non-zero parentId here, so parent
     * categories linked to the item are not returned.
     */
    override suspend fun getCategoriesOf(id: ItemId): List<Category.Child> {
        val sql: RawSql = CategorySqlBuilder().withAll()
            .filterByItemIdFromItemHasCategory { FilterOption.EQ(it, id.rawValue) }
            .removeDistinct()
            .buildSql()

        return categoryRepository
            .simpleGetAndConvertItems(sql)
            .run(::Categories)
            .getChildCategories()
    }
}
