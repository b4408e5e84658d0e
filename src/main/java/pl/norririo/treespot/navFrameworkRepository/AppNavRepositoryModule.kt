/*
 * Registers the navigation-side data layer in a Koin container, binding each guide interface
 * (categories, events, places, trips, news, parameters, segments, tags and more) to a bridge, SQL,
 * cached or network implementation. Most entries are singletons whose constructor arguments come
 * from get(), so Koin builds the object graph by type when a consumer first asks for a repository.
 * The styled-segments repository is picked from the router type in the application settings. The
 * router and the router type are registered as factories, so they are read again on each request.
 */
package pl.norririo.treespot.navFrameworkRepository

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.navigation.NavigationRepository
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.navFrameworkRepository.article.SqlArticleRepository
import pl.norririo.treespot.navFrameworkRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.navFrameworkRepository.item.EventBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.PlaceBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.PlaceDetailBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.TripBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.item.TripDetailBridgeRepository
import pl.norririo.treespot.navFrameworkRepository.location.SqlLocationRepository
import pl.norririo.treespot.navFrameworkRepository.modifier.TreespotModifierRepresentationRepository
import pl.norririo.treespot.navFrameworkRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.navFrameworkRepository.navigation.RouterNavigationRepository
import pl.norririo.treespot.navFrameworkRepository.news.NewsApi
import pl.norririo.treespot.navFrameworkRepository.news.NewsNetworkRepository
import pl.norririo.treespot.navFrameworkRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.navFrameworkRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.navFrameworkRepository.segment.DatabaseStyledSegmentsRepository
import pl.norririo.treespot.navFrameworkRepository.segment.GpxStyledSegmentsRepository
import pl.norririo.treespot.navFrameworkRepository.segment.SegmentIdRepository
import pl.norririo.treespot.navFrameworkRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.CachedRouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage
import pl.norririo.treespot.navFrameworkRepository.segment.tags.tagValue.RouteSegmentTagValueStorage
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import retrofit2.Retrofit

object AppNavRepositoryModule {

    /**
     * Definitions are resolved lazily, so their order here does not matter, because a get() is
     * only answered when its instance is first created. Each call to AppNavRepositoryModule()
     * builds a new Module object.
     */
    operator fun invoke(): Module = module {
        // bind lets one singleton be resolved both by its concrete class and by the guide
        // interface. The zero-argument bridges take nothing from the container.
        single { CategoryBridgeRepository() } bind CategoryRepository::class
        single { EventBridgeRepository(get(), get(), get()) } bind EventRepository::class
        single { PlaceBridgeRepository() } bind PlaceRepository::class
        // Resolves the Retrofit instance from the container and asks it for a generated NewsApi
        // implementation. That object is what NewsNetworkRepository receives from get() on the
        // next line.
        single { get<Retrofit>().create(NewsApi::class.java) }
        single { NewsNetworkRepository(get()) } bind NewsRepository::class
        single { PlaceDetailBridgeRepository(get(), get(), get()) } bind PlaceDetailRepository::class
        single { TripBridgeRepository() } bind TripRepository::class
        single { TripDetailBridgeRepository(get(), get(), get()) } bind TripDetailRepository::class
        single { TreespotModifierRepresentationRepository(get(), get()) } bind ModifierRepresentationRepository::class
        single { TreespotFavouritesRepository() } bind FavouritesRepository::class
        // The database manager object is passed in directly rather than resolved from the
        // container. The loader is registered under SimpleLoader for consumers that request that
        // interface.
        single { SimpleDatabaseLoader(TreespotDatabaseManager) } bind SimpleLoader::class
        single { SqlItemMultimediaRepository(get()) } bind ItemMultimediaRepository::class
        single { SqlArticleRepository(get(), get()) } bind ArticleRepository::class
        single { SqlLocationRepository(get()) } bind LocationRepository::class
        single { SqlParameterRepository(get(), get()) } bind ParameterRepository::class
        single { CachedParameterStorage(get()) } bind ParameterStorage::class
        // Without a bind, this instance can only be resolved by its concrete class
        // SegmentIdRepository.
        single { SegmentIdRepository(get(), get(), get()) }

        single { RouterNavigationRepository(get()) } bind NavigationRepository::class

        // The implementation is chosen once, when the singleton is first created, so a later
        // change to routerType in the settings does not swap it. For example, with routerType GPX
        // the first request builds GpxStyledSegmentsRepository from two resolved dependencies, and
        // every later request returns that same instance.
        single<StyledSegmentsRepository> {
            when (TreespotApplication.settings.databaseSettings.routerSettings.routerType) {
                RouterType.NAVIGATION -> DatabaseStyledSegmentsRepository(
                    get(),
                    get(),
                    get(),
                    get(),
                )

                RouterType.GPX -> GpxStyledSegmentsRepository(
                    get(),
                    get(),
                )

                // With no router configured there is no implementation to build, so any request
                // for StyledSegmentsRepository fails with this exception rather than yielding
                // null.
                RouterType.NONE -> throw IllegalArgumentException()
            }
        } bind StyledSegmentsRepository::class
        // factory rather than single means the property is read again on every request, so each
        // consumer gets whatever the application holds at that moment.
        factory { TreespotApplication.controlledRouter }
        // Makes the configured RouterType resolvable by type, and like the router above it is read
        // again on each resolution.
        factory { TreespotApplication.settings.databaseSettings.routerSettings.routerType }


        // The tag and tag-value storages are singletons, so every consumer that resolves them
        // through their interfaces shares one instance and whatever it holds.
        single { CachedRouteSegmentTagStorage(get()) } bind RouteSegmentTagStorage::class
        single { CachedRouteSegmentTagValueStorage(get()) } bind RouteSegmentTagValueStorage::class
        // Its three constructor arguments are resolved by parameter type when the repository is
        // first requested.
        single { SqlRouteSegmentTagRepository(get(), get(), get()) } bind RouteSegmentTagRepository::class

    }
}
