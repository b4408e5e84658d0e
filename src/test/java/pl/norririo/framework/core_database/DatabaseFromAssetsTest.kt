package pl.norririo.framework.core_database

import android.database.Cursor
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.loader.RXEntityLoader
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import retrofit2.Call
import retrofit2.Retrofit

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

    object Manager : AbstractDatabaseManager() {
        override fun notifyDatabaseUpdated() {}
        override fun saveUpdateTime(timeModel: UpdateTimeModel) {}
        override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> = TODO()
        override fun compareTime(timeModel: UpdateTimeModel) = false
        override fun fetchData(retrofit: Retrofit): Call<List<UpdateModel>> = TODO()
    }

    @Test
    fun databaseIsBuiltFromJsonAssetsAndReadBackThroughTheLoaderAndConverter() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {
            override val routerSettings: AbstractRouterSettings get() = TODO()
        }))
        Manager.initialize(DatabaseManagerInitializator(app, listOf(DatabaseConfiguration(
            dataBaseVersion = 2, dataBaseName = "test.db", databaseStructureFile = "test_structure.json",
            databaseDataFile = "test_database.json", apiBaseAddress = "", databaseInterferers = emptyList()
        ))))

        // Queries off the main thread, as the database requires.
        val places = Executors.newSingleThreadExecutor().submit(Callable {
            RXEntityLoader<Place>(Manager).simpleLoadList(
                { PlaceConverter().fastConvertToList(it) },
                RawSql("SELECT item.id, item.name, item.name AS title FROM item WHERE item.id > ? ORDER BY item.id", listOf("0"))
            )
        }).get()

        assertEquals(listOf("1 Zamek Zamek", "2 Twierdza Twierdza"), places.map { "${it.id} ${it.name} ${it.title}" })
        val database = Manager.currentDatabase
        assertTrue(database.currentState.dataReady)
        assertTrue(database.treespotDatabaseHelper.hasColumn("item", "item.name"))
    }
}
