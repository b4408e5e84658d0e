/*
 * Shows a searchable list of articles as Place rows and opens the article detail graph for a
 * tapped row. The overrides give the base list fragment its view holder manager, diffing adapter
 * and recycler view setup. A shared view model supplies view states, which are rendered into the
 * adapter. Search text typed in the collapsing toolbar goes back to that view model as queries.
 */
package pl.norririo.treespot.appGuide.article.list

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.base.ListFragment
import pl.norririo.treespot.appGuide.base.SearchViewFacade
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.applicationCoreUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class ArticleListFragment : ListFragment<Place>(R.layout.fragment_article_list) {

    /**
     * Obtained with Koin's sharedViewModel, so it belongs to the hosting activity rather than to
     * this fragment.
     */
    private val placeListViewModel: ArticleListViewModel by sharedViewModel()

    companion object {
        const val VIEW_NAME = "NORMAL_ARTICLE_LIST"
    }

    override fun onRowClicked(row: Place, viewType: Int, position: Int) {
        // Only the row id travels to the detail feature, packed into the bundle by putItemId.
        val bundle = Bundle().putItemId(row.id)
        findNavController().navigate(R.id.action_navArticleListFragment_to_navArticleDetailFeature, bundle)
    }

    override fun createViewHolderManager(): ViewHolderManager<Place> {
        return ArticleViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Place>): DifferentialListAdapter<Place> {
        // NamedItemCallback decides which rows changed when a new list is submitted.
        return DifferentialListAdapter(viewHolderManager, NamedItemCallback())
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Place>) {
        requireView().findViewById<RecyclerView>(R.id.article_list_recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.article_list_recycler_view).adapter = adapter
    }

    /**
     * Observing, loading and toolbar setup happen on every view restore, and the observer is tied
     * to viewLifecycleOwner so it ends with the view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        placeListViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // loadAll runs on each restore, so the list is requested again whenever the view comes
        // back.
        placeListViewModel.loadAll()
        prepareToolbar()
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).apply {
            setMenu(R.menu.menu_search)
            setTextTitleColorRes(R.color.colorPrimary)
            setTitle(pl.norririo.treespot.appGuide.R.string.about_the_region)
            setLogo(pl.norririo.treespot.appGuide.R.drawable.logo)
        }

        val searchItem = requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).getMenu().findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView
        // Each query goes straight to onQuery, and its results return through stateData into
        // renderViewState.
        SearchViewFacade(searchView) { placeListViewModel.onQuery(it) }.apply {
            prepareSearchView(
                Color.BLACK,
                Color.BLACK,
                Color.BLACK
            )
        }.collapseOnBack(searchItem, requireActivity(), viewLifecycleOwner) { closed ->
            val appbarLayoutParams = requireView().findViewById<CollapsingListToolbar>(R.id.list_toolbar).getAppbarLayoutParams()
            // Flags of 0 pin the app bar while the callback reports closed; otherwise the bar
            // scrolls off with the list and reappears as soon as the list scrolls back.
            if (closed) {
                appbarLayoutParams.scrollFlags = 0
            } else {
                appbarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            }
        }
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList hands the adapter a new list instance rather than the view state's own
        // list.
        adapter.submitList(viewState.places.toMutableList())
    }
}
