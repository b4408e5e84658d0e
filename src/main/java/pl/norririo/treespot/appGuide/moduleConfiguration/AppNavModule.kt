/*
 * Registers the app guide's view models and shared singletons in one Koin module. Each viewModel
 * block builds a new instance whenever a screen asks for that view model, and each single is built
 * once and then shared. Dependencies come from get(), so every repository must be declared in
 * another loaded module, or the lookup fails when the object is first created. Permission-aware
 * view models receive CoroutinePermissions.instance directly instead of resolving it from the
 * container.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import com.github.alvezo.coroutinePermission.CoroutinePermissions
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.appGuide.article.list.ArticleListViewModel
import pl.norririo.treespot.appGuide.event.detail.EventDetailViewModel
import pl.norririo.treespot.appGuide.event.modifier.EventModifiersViewModel
import pl.norririo.treespot.appGuide.event.viewModelStore.EventViewModelStore
import pl.norririo.treespot.appGuide.favourites.FavouritesViewModel
import pl.norririo.treespot.appGuide.home.HomeViewModel
import pl.norririo.treespot.appGuide.location.locationButton.FollowRotationController
import pl.norririo.treespot.appGuide.location.locationButton.SensorFollowRotationController
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationViewModel
import pl.norririo.treespot.appGuide.map.cumulative.CumulativeMapViewModel
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.appGuide.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceViewModelStore
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.appGuide.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.appGuide.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.appGuide.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripViewModelStore

object AppNavModule {

  /**
   * The operator lets callers write AppNavModule(), and each call builds a new Module, so it
   * should be loaded once at startup.
   */
  operator fun invoke(): Module = module {
    viewModel {
      EventModifiersViewModel(modifierRepository = get())
    }

    viewModel {
      PlaceModifiersViewModel(modifierRepository = get())
    }

    viewModel {
      TripModifiersViewModel(modifierRepository = get())
    }

    viewModel {
      ArticleListViewModel(placeRepository = get())
    }

    // Each named argument is resolved by its parameter type, so adding a parameter needs a
    // matching definition somewhere in the loaded modules.
    viewModel {
      PlaceDetailViewModel(
        placeRepository = get(),
        favouritesRepository = get(),
        questRepository = get()
      )
    }

    viewModel {
      EventDetailViewModel(eventRepository = get())
    }

    viewModel {
      TripDetailFeatureViewModel(
        tripRepository = get(),
        suspendPermissions = CoroutinePermissions.instance,
        favouritesRepository = get()
      )
    }

    viewModel {
      TripContentViewModel(suspendPermissions = CoroutinePermissions.instance)
    }

    viewModel {
      TripMapViewModel()
    }

    viewModel {
      FavouritesViewModel(
        placeRepository = get(),
        tripRepository = get()
      )
    }

    viewModel {
      CumulativeMapViewModel(
        placeRepository = get(),
        eventRepository = get(),
        styledSegmentsRepository = get(),
        tripRepository = get()
      )
    }

    // As singles, the three view model stores are shared by every consumer, so anything they hold
    // is shared across screens rather than reset per screen.
    single {
      TripViewModelStore(
        tripRepository = get(),
        modifierRepresentationRepository = get()
      )
    }

    single {
      PlaceViewModelStore(
        placeRepository = get(),
        modifierRepresentationRepository = get()
      )
    }

    single {
      EventViewModelStore(
        eventRepository = get(),
        modifierRepresentationRepository = get()
      )
    }

    // Bound to FollowRotationController, this single can be requested by the interface type, and
    // both lookups return the same instance.
    single {
      SensorFollowRotationController()
    } bind FollowRotationController::class

    // The lambda returns the existing TreespotDatabaseManager.memory object rather than
    // constructing one; it is first read when requested, and bind also exposes it as
    // DatabaseUpdateTime.
    single {
      TreespotDatabaseManager.memory
    } bind DatabaseUpdateTime::class

    viewModel {
      UserLocationViewModel(
        permissions = CoroutinePermissions.instance,
        followRotationController = get()
      )
    }

    viewModel {
      HomeViewModel(
        questRepository = get()
      )
    }
  }
}
