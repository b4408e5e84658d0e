package pl.norririo.framework.core_database

import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import retrofit2.Call
import retrofit2.Retrofit

/** A test database manager whose database is built from the test assets [structure] and [data], as the app's are. */
class AssetsDatabase(name: String, structure: String, data: String) : AbstractDatabaseManager() {

    init {
        val app = RuntimeEnvironment.getApplication()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {
            override val routerSettings: AbstractRouterSettings get() = TODO()
        }))
        initialize(DatabaseManagerInitializator(app, listOf(DatabaseConfiguration(
            dataBaseVersion = 2, dataBaseName = name, databaseStructureFile = structure,
            databaseDataFile = data, apiBaseAddress = "", databaseInterferers = emptyList()
        ))))
    }

    override fun notifyDatabaseUpdated() {}
    override fun saveUpdateTime(timeModel: UpdateTimeModel) {}
    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> = TODO()
    override fun compareTime(timeModel: UpdateTimeModel) = false
    override fun fetchData(retrofit: Retrofit): Call<List<UpdateModel>> = TODO()
}
