package pl.norririo.framework.core_database

import android.database.Cursor
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.loader.RXEntityLoader
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

@RunWith(RobolectricTestRunner::class)
class DatabaseFromAssetsTest {

    class Place(id: Int) : Entity(id) {
        var name = ""
        var title = ""
    }

    class PlaceConverter : ConverterImpl<Place>() {
        override fun getColumns() = mutableListOf("item.name", "item.name as title")
        override fun createInstance(id: Int) = Place(id)
        override fun convert(cursor: Cursor, entity: Place): Int {
            entity.name = cursor.getString(indexes[0])
            entity.title = cursor.getString(indexes[1])
            return 2
        }
    }

    @Test
    fun databaseIsBuiltFromJsonAssetsAndReadBackThroughTheLoaderAndConverter() {
        val manager = AssetsDatabase("test.db", "test_structure.json", "test_database.json")

        // Queries off the main thread, as the database requires.
        val places = Executors.newSingleThreadExecutor().submit(Callable {
            RXEntityLoader<Place>(manager).simpleLoadList(
                { PlaceConverter().fastConvertToList(it) },
                RawSql("SELECT item.id, item.name, item.name AS title FROM item WHERE item.id > ? ORDER BY item.id", listOf("0"))
            )
        }).get()

        assertEquals(listOf("1 Zamek Zamek", "2 Twierdza Twierdza"), places.map { "${it.id} ${it.name} ${it.title}" })
        val database = manager.currentDatabase
        assertTrue(database.currentState.dataReady)
        assertTrue(database.treespotDatabaseHelper.hasColumn("item", "item.name"))
    }
}
