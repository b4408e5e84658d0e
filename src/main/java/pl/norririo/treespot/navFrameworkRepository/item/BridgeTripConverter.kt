/*
 * Turns a cursor row into a SimpleTrip by running the base trip conversion first, then, when a
 * callback was given, handing it a modifier over the same cursor and the trip's custom attributes.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import android.database.Cursor

import pl.norririo.framework.guide.converters.SimpleTripConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

internal class BridgeTripConverter(
    private val creator: ((PrimitivesModifier) -> Unit)?
) : SimpleTripConverter() {

    override fun convert(cursor: Cursor, entity: SimpleTrip): Int {
        super.convert(cursor, entity).let {
            // Runs only after the base conversion has filled the entity, and the base result is
            // returned unchanged; a null creator skips this step.
            creator?.invoke(CursorPrimitivesModifier(cursor, entity.customAttributes))
            return it
        }
    }

    override fun createInstance(id: Int): SimpleTrip {
        return SimpleTrip(id)
    }
}
