/*
 * Sets up the guide's database once per test from JSON assets, then tests it through the
 * repositories and modifier handlers. loadPlace reads one full item in the current language. names
 * sends item modifiers through SqlItemModifierHandler, which builds the SQL, and keeps the names
 * of the items loaded. The tests cover reading in two languages, sorting and filtering in memory
 * and in SQL, and favourites kept through the planner. LanguageManager.currentLocale is global,
 * and the first test changes it partway through.
 */
package pl.norririo.guide

import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.converters.ItemConverter
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.entities.SimpleItem
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.navFrameworkRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.favourites.TreespotFavouritesRepository

/** The guide's data layer on a small database built from test assets (three places, four categories). */
@RunWith(RobolectricTestRunner::class)
class GuideDataTest {

    @Before
    fun createDatabase() {
        // The application and the language are set as globals before the two initializers below
        // run.
        val app = RuntimeEnvironment.getApplication()
        TreespotApplication.application = app
        LanguageManager.currentLocale = Locale("pl")
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {
            // Reading routerSettings would throw NotImplementedError, so it must not be read
            // during initialization.
            override val routerSettings get() = TODO()
        }))
        // Registers one database, version 2, named guide.db and filled from the structure and data
        // assets, with no API address and no interferers.
        TreespotDatabaseManager.initialize(DatabaseManagerInitializator(app, listOf(DatabaseConfiguration(
            dataBaseVersion = 2, dataBaseName = "guide.db", databaseStructureFile = "guide_structure.json",
            databaseDataFile = "guide_database.json", apiBaseAddress = "", databaseInterferers = emptyList()
        ))))
    }

    /**
     * Reads on the IO dispatcher the item with the given id, using the builder's full set of item
     * columns, and converts it.
     */
    private suspend fun loadPlace(id: Int) = withContext(DispatcherProvider.IO) {
        ItemRepository(ItemConverter())
            .simpleGetAndConvertItem(ItemSqlBuilder().withAllForItem().filterById { FilterOption.EQ(it, id) }.buildSql())
    }

    /**
     * The handler is given a builder with the simple columns and a callback that loads the final
     * SQL; the callback stores the result in loaded, which is returned as names in query order.
     */
    private suspend fun names(vararg modifiers: ItemModifier): List<String> {
        var loaded = emptyList<SimpleItem>()
        SqlItemModifierHandler({ ItemSqlBuilder().withSimple() }, { sql: RawSql ->
            loaded = ItemRepository(SimpleItemConverter()).simpleGetAndConvertItems(sql)
        }).handle(modifiers.toList())
        return loaded.map { it.name }
    }

    @Test
    fun placeIsReadWithItsCategoriesInTheCurrentLanguage() = runBlocking {
        val place = loadPlace(1)
        assertEquals(listOf("Twierdza Kłodzko", "<p>Opis twierdzy</p>", "Kłodzko", "57-300"),
            listOf(place.name, place.description, place.city, place.postalCode))
        assertEquals(listOf("+48 123456789"), place.phone)
        assertEquals(listOf(11, 71), listOf(place.categoryId, place.photoId))
        assertEquals(16.65, place.position!!.longitude, 0.0)
        // In Polish, item 1 has two categories.
        assertEquals(setOf("Twierdze", "Kościoły"), CategoryBridgeRepository().getCategoriesOf(ItemId(1)).map { it.name }.toSet())

        // After the switch to English, the same reads return the English name and city, and only
        // one category.
        LanguageManager.currentLocale = Locale("en")
        assertEquals(listOf("Kłodzko Fortress", "Klodzko"), loadPlace(1).let { listOf(it.name, it.city) })
        assertEquals(listOf("Fortresses"), CategoryBridgeRepository().getCategoriesOf(ItemId(1)).map { it.name })
    }

    @Test
    fun modifierHandlersSortByDistanceAndNameAndFilterByCategory() = runBlocking {
        fun place(id: Int, name: String, lat: Double, lng: Double) =
            Place(ItemId(id), BaseLatLngAlt(lat, lng), name, 0, 0, "", "", "", null)
        val places = listOf(place(1, "Twierdza Kłodzko", 50.44, 16.65), place(2, "Ratusz", 50.43, 16.66), place(3, "Bazylika", 50.30, 16.90))
        val handler = ListPositionableItemModifierHandler<Place>()

        // From 50.31, 16.89 the places order by distance as Bazylika (3), then Ratusz (2), then
        // Twierdza Kłodzko (1).
        val byDistance = handler.handle(listOf(ItemModifier.Sort.UserLocation(BaseLatLngAlt(50.31, 16.89))), places)
        assertEquals(listOf(3, 2, 1), byDistance.map { it.id.rawValue })
        // The filter "klodzko" matches "Twierdza Kłodzko", which has an ł and a capital K, and
        // matches neither other place.
        assertEquals(listOf("Twierdza Kłodzko"), handler.handle(listOf(ItemModifier.Name("klodzko")), places).map { it.name })

        // Ascending name sort over the whole table.
        assertEquals(listOf("Bazylika", "Ratusz", "Twierdza Kłodzko"), names(ItemModifier.Sort.Name(true)))
        // Descending name sort with a category 13 filter leaves out Ratusz.
        assertEquals(listOf("Twierdza Kłodzko", "Bazylika"), names(ItemModifier.Sort.Name(false), ItemModifier.CategoryIds(listOf(13))))
    }

    @Test
    fun favouriteIsAddedAndRemovedThroughThePlanner() = runBlocking {
        val favourites = TreespotFavouritesRepository()
        // Item 2 is Ratusz, so the Favourites modifier then returns only that name.
        favourites.add(2)
        assertTrue(favourites.isInFavourites(2))
        assertEquals(listOf("Ratusz"), names(ItemModifier.Favourites))

        favourites.remove(2)
        assertFalse(favourites.isInFavourites(2))
        // After removal no item is a favourite.
        assertEquals(emptyList<String>(), names(ItemModifier.Favourites))
    }
}
