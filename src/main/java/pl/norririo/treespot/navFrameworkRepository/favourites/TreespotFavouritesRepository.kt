/*
 * Stores favourites as REGULAR_TREESPOT planner entries, running each database call on the IO
 * dispatcher. After every add or remove it pings a LiveData shared by all instances, so observers
 * must re-query, for example with isInFavourites.
 */
package pl.norririo.treespot.navFrameworkRepository.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.repository.PlannerRepository
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TreespotFavouritesRepository : FavouritesRepository {

    companion object {
        /**
         * Held in the companion so every instance notifies the same observers; the Unit value
         * carries no data.
         */
        private val mutableObserveFavourites = MutableLiveData<Unit>()
    }

    private val repository = PlannerRepository()

    override suspend fun isInFavourites(id: Int): Boolean = withContext(DispatcherProvider.IO) {
        repository.simpleIsInPlanner(id, PlannerType.REGULAR_TREESPOT)
    }

    override suspend fun add(id: Int) = withContext(DispatcherProvider.IO) {
        repository.addToPlanner(id, PlannerType.REGULAR_TREESPOT)
        // postValue is used because this runs off the main thread; rapid posts may reach observers
        // as one update.
        mutableObserveFavourites.postValue(Unit)
    }

    override suspend fun remove(id: Int) = withContext(DispatcherProvider.IO) {
        repository.removeFromPlanner(id, PlannerType.REGULAR_TREESPOT)
        mutableObserveFavourites.postValue(Unit)
    }

    override fun observeFavourites(): LiveData<Unit> {
        return mutableObserveFavourites
    }
}
