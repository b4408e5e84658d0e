/*
 * Converter whose createInstance makes an empty SimpleItem from the given id.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.guide.entities.SimpleItem

open class SimpleItemConverter : AbstractSimpleItemConverter<SimpleItem>() {

    override fun createInstance(id: Int): SimpleItem {
        return SimpleItem(id)
    }
}
