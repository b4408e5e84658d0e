/*
 * Bundles one repository each for categories, multimedia and pages, each built with its matching
 * converter when a MainRepository is constructed, so callers reach all three through a single
 * object.
 */
package pl.norririo.framework.guide.repository.base

import pl.norririo.framework.guide.converters.ItemCategoryConverter
import pl.norririo.framework.guide.converters.MultimediaConverter
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository

class MainRepository {

    val categoryRepository = CategoryRepository(ItemCategoryConverter())
    val multimediaRepository = MultimediaRepository(MultimediaConverter())
    val pageRepository = PageRepository(PageConverter())
}
