/*
 * Shows places as a horizontal list of article thumbnails that snaps to the start edge, and passes
 * each tapped row's id to the port resolved by ParentFragmentDelegate. The base ListFragment
 * builds the adapter in onViewCreated and hands it to prepareRecyclerView. Once view state is
 * restored, this fragment observes the view model's state and asks it to load everything, and each
 * non-null state's places are submitted to the adapter. Koin's sharedViewModel scopes that view
 * model to the activity, so other fragments share its state.
 */
package pl.norririo.treespot.appGuide.article.thumbnail

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.article.list.ArticleListViewModel
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class ArticleThumbnailListFragment : ListFragment<Place>(R.layout.fragment_article_thumbnail_list) {

    private val articleThumbnailListPort by ParentFragmentDelegate<ArticleThumbnailListPort>()

    private val placeListViewModel by sharedViewModel<ArticleListViewModel>()

    companion object {
        const val VIEW_NAME = "NORMAL_ARTICLE_LIST"
    }

    override fun onRowClicked(row: Place, viewType: Int, position: Int) {
        articleThumbnailListPort.startArticleDetail(row.id)
    }

    override fun createViewHolderManager(): ViewHolderManager<Place> =
        SimpleViewHolderManager { parent: ViewGroup -> createPlaceViewHolder(parent) }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>): DifferentialListAdapter<Place> {
        return DifferentialListAdapter(viewHolderManager = viewHolderManager, diffCallback = NamedItemCallback())
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        requireView().findViewById<RecyclerView>(R.id.article_list_recycler_view)
            .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        GravitySnapHelper(Gravity.START).attachToRecyclerView(requireView().findViewById(R.id.article_list_recycler_view))
        requireView().findViewById<RecyclerView>(R.id.article_list_recycler_view).adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs after onViewCreated, so the lateinit adapter already exists before the first
        // render. Tying the observer to viewLifecycleOwner stops updates once the view is
        // destroyed.
        placeListViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // A load is requested every time the view is recreated and its state restored, not only on
        // first creation.
        placeListViewModel.loadAll()
    }

    private fun createPlaceViewHolder(parent: ViewGroup): PlaceViewHolder =
        PlaceViewHolder(layoutInflater.inflate(R.layout.row_thumbnail_article, parent, false))

    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList always creates a new list, so later changes to viewState.places do not
        // reach the list the adapter holds.
        adapter.submitList(viewState.places.toMutableList())
    }
}
