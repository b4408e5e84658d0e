/*
 * Reuses the place detail screen to show an article. Once the parent has built the view, it hides
 * the favourites button, the location row and the info pager. It also replaces location rendering
 * so that the location row stays hidden.
 */
package pl.norririo.treespot.appGuide.article.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.library.info_pager_library.HorizontalInfoPager
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailFragment
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView

class ArticleDetailFragment : PlaceDetailFragment() {

    // Scoped to the article detail navigation graph
    override val viewModel: PlaceDetailViewModel by createViewModelLazy(
        PlaceDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.article_detail_feature).viewModelStore },
        { KoinViewModelFactory }
    )

    /**
     * Hiding runs after super.onViewCreated so the views exist and are hidden only after the
     * parent's own setup has run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FavouritesView>(R.id.place_favourites_button).hideView()
        requireView().findViewById<View>(R.id.item_location_info).hideView()
        requireView().findViewById<HorizontalInfoPager>(R.id.place_info_pager).hideView()
    }

    /**
     * The position is ignored, and the location row is hidden again each time a location is
     * rendered.
     */
    override fun renderLocation(position: LatLngAlt) {
        requireView().findViewById<View>(R.id.item_location_info).hideView()
    }
}
