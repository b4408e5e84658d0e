/*
 * Binds a favourites toggle view to FavouritesWidgetModel for one item. startListening subscribes
 * to the model's view state and then starts the model for that item. Each rendered state sets up a
 * click action that does the opposite operation.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.guideCommon.item.ItemId

class FavouritesWidget(
    private val view: FavouritesView,
    private val favouritesWidgetModel: FavouritesWidgetModel,
    private val itemId: ItemId,
    private val favouritesStateListener: FavouritesStateListener
) {

    fun startListening(lifecycleOwner: LifecycleOwner) {
        favouritesWidgetModel.viewStateData.observeSkipNull(lifecycleOwner, ::renderViewState)

        favouritesWidgetModel.start(itemId)
    }

    /**
     * A click calls the model and notifies the listener right away, without waiting for the model
     * to emit the new state.
     */
    private fun renderViewState(favouritesViewState: FavouritesViewState) {
        if (favouritesViewState.isInFavourites) {
            view.renderInFavourites()
            view.onClick {
                favouritesWidgetModel.removeFromFavourites(itemId)
                favouritesStateListener.onRemoved(itemId)
            }
        } else {
            view.renderNotInFavourites()
            view.onClick {
                favouritesWidgetModel.addToFavourites(itemId)
                favouritesStateListener.onAdded(itemId)
            }
        }
    }

}
