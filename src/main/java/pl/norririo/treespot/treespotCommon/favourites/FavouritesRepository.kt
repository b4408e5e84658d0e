/*
 * Suspending add, remove and membership checks on favourite ids, plus a LiveData whose Unit values
 * carry no data of their own.
 */
package pl.norririo.treespot.treespotCommon.favourites

import androidx.lifecycle.LiveData

interface FavouritesRepository {

    suspend fun add(id: Int)

    suspend fun remove(id: Int)

    suspend fun isInFavourites(id: Int): Boolean

    fun observeFavourites(): LiveData<Unit>
}
