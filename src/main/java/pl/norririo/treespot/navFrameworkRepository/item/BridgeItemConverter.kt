/*
 * Turns a cursor row into a SimpleItem by running the base item conversion first, then, when a
 * callback was given, handing it a modifier over the same cursor and the entity's custom
 * attributes.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import android.database.Cursor

import pl.norririo.framework.guide.converters.AbstractSimpleItemConverter
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

internal class BridgeItemConverter(
    private val creator: ((PrimitivesModifier) -> Unit)?
) : AbstractSimpleItemConverter<SimpleItem>() {

    override fun convert(cursor: Cursor, entity: SimpleItem): Int {
        super.convert(cursor, entity).let {
            // Runs only after the base conversion has filled the entity, and the base result is
            // returned unchanged; a null creator skips this step.
            creator?.invoke(CursorPrimitivesModifier(cursor, entity.customAttributes))
            return it
        }
    }

    override fun createInstance(id: Int): SimpleItem {
        return SimpleItem(id)
    }
}
