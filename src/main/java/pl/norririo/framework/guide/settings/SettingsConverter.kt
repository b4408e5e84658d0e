/*
 * Maps a cursor row onto a SettingEntity by reading a setting name and a value, and storing them
 * as one entry in the entity's customAttributes map.
 */
package pl.norririo.framework.guide.settings

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.SettingEntity

class SettingsConverter : ConverterImpl<SettingEntity>() {


    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "serviceTask",
            "value"
        )
    }

    override fun createInstance(id: Int): SettingEntity {
        return SettingEntity()
    }

    /**
     * Stores the pair only when both columns exist (their index is not -1) and both hold non-null
     * strings; it returns 2 in every case.
     */
    override fun convert(cursor: Cursor, entity: SettingEntity): Int {
        val name: String? = if (getIndexes()[0] != -1)
            cursor.getString(getIndexes()[0])
        else
            null
        val value: String? = if (getIndexes()[1] != -1)
            cursor.getString(getIndexes()[1])
        else
            null
        if (name != null && value != null) {
            entity.customAttributes[name] = value
        }
        return 2
    }
}
