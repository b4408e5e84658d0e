/*
 * Builds a Planner from its id alone, because no columns are requested and convert reads nothing,
 * so it consumes 0 slots.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.Planner

class PlannerConverter : ConverterImpl<Planner>() {

    override fun createInstance(id: Int): Planner {
        return Planner(id)
    }

    override fun getColumns() = mutableListOf<String>()

    override fun convert(cursor: Cursor, entity: Planner) = 0
}
