package pl.norririo.treespot.guideCommon.item

/**
 * Something that belongs to a category.
 */
interface Categoriezed {
    val categoryId: Int
}
