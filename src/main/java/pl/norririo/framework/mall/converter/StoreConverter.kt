/*
 * Builds a Store from a row that carries its details plus seven pairs of opening and closing
 * values. convert first reads thirteen scalar slots of indexes, then fills a fresh week of
 * StoreOpenTime entries from the next fourteen. Finally it decides whether that week or
 * Store.defaultOpenTime becomes the store's schedule. The 27 slots follow the 27 names in
 * getColumns one for one.
 */
package pl.norririo.framework.mall.converter

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.mall.constants.DayOfWeek
import pl.norririo.framework.mall.entity.Store
import pl.norririo.framework.mall.entity.StoreOpenTime

open class StoreConverter : ConverterImpl<Store>() {
    override fun createInstance(id: Int) = Store(id = id)

    /**
     * Column order is the contract with convert: the first thirteen names are scalar fields, then
     * day_1 through day_7 each contribute start before end, giving slots 13 to 26.
     */
    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "store.thumb_id",
            "store.address",
            "store.level",
            "store.code",
            "store.email",
            "store.website",
            "store.phone",
            "store.logo",
            "has_promotions",
            "store_translation.name",
            "store_translation.description",
            "sunday_opened",
            "photo_id",
            "store_open_time.day_1_start",
            "store_open_time.day_1_end",
            "store_open_time.day_2_start",
            "store_open_time.day_2_end",
            "store_open_time.day_3_start",
            "store_open_time.day_3_end",
            "store_open_time.day_4_start",
            "store_open_time.day_4_end",
            "store_open_time.day_5_start",
            "store_open_time.day_5_end",
            "store_open_time.day_6_start",
            "store_open_time.day_6_end",
            "store_open_time.day_7_start",
            "store_open_time.day_7_end"
        )
    }

    override fun convert(cursor: Cursor, entity: Store): Int {
        var position = 0

        indexes[position++].let { if (it != -1) entity.thumbId = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) entity.address = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.level = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) entity.code = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.email = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.www = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.phone = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.logo = cursor.getString(it) }
        // Flags are stored as integers, so any nonzero value, say 1 or 2, gives true and 0 gives
        // false.
        indexes[position++].let { if (it != -1) entity.hasPromotions = cursor.getInt(it) != 0 }
        indexes[position++].let { if (it != -1) entity.name = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.description = cursor.getString(it) }
        indexes[position++].let { if (it != -1) entity.sundayOpened = cursor.getInt(it) != 0 }
        indexes[position++].let { if (it != -1) entity.photoId = cursor.getInt(it) }

        // A fresh list is built on every call, with entry i holding day i + 1, so entry 0 is day 1
        // and entry 6 is day 7.
        val openTimes = arrayListOf<StoreOpenTime>()

        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(1)))
        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(2)))
        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(3)))
        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(4)))
        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(5)))
        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(6)))
        openTimes.add(StoreOpenTime(dayOfWeek = DayOfWeek.fromInt(7)))

        // Pairs are read start then end, so slot 13 fills openTimes[0].startTime and slot 26 fills
        // openTimes[6].endTime; a slot of -1 leaves that time as StoreOpenTime set it.
        indexes[position++].let { if (it != -1) openTimes[0].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[0].endTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[1].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[1].endTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[2].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[2].endTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[3].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[3].endTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[4].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[4].endTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[5].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[5].endTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[6].startTime = cursor.getInt(it) }
        indexes[position++].let { if (it != -1) openTimes[6].endTime = cursor.getInt(it) }

        // Fall back to the default schedule when no day has both times set
        if (openTimes.any { it.startTime != 0 && it.endTime != 0 }) {
            // One complete day is enough to keep the whole list: if day 4 reads 540 and 1260 while
            // every other day is 0, all seven entries are stored, zeros included.
            entity.openTime = openTimes
        } else {
            // If defaultOpenTime is null, openTime is not assigned at all and keeps whatever
            // Store(id) gave it.
            Store.defaultOpenTime?.let {
                entity.openTime = it
            }
        }

        // Returns 27, the count of slots read.
        return position
    }

}
