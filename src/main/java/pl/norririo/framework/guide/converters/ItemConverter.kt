/*
 * Converter whose createInstance makes an empty Item from an id.
 */
package pl.norririo.framework.guide.converters

import pl.norririo.framework.guide.entities.Item

open class ItemConverter : AbstractItemConverter<Item>() {

    override fun createInstance(id: Int): Item {
        return Item(id)
    }
}
