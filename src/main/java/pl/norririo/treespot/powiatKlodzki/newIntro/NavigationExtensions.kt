package pl.norririo.treespot.powiatKlodzki.newIntro

import android.content.Intent
import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Keeps one NavHostFragment, with its own back stack, per tab graph in the container. The selected tab's
 * host is attached and primary; the others stay detached. Reselecting a tab asks onScrollItem first, and
 * pops the tab back to its start screen when that does not handle it.
 *
 * Returns the current tab's NavController and the graph id of each tab by its menu item id.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<GraphDestination>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    onScrollItem: (MenuItem) -> Boolean
): Pair<LiveData<NavController>, SparseArray<String>> {
    val graphIdToTag = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstGraphId = 0

    navGraphIds.forEachIndexed { index, destination ->
        val tag = "bottomNavigation#$index"
        val host = obtainNavHostFragment(fragmentManager, tag, destination.graphResource, containerId)
        destination.graphId = host.navController.graph.id
        if (index == 0) firstGraphId = destination.graphId
        graphIdToTag.put(destination.graphId, tag)

        if (selectedItemId == destination.graphId) {
            selectedNavController.value = host.navController
            fragmentManager.beginTransaction().attach(host).setPrimaryNavigationFragment(host).commitNow()
        } else {
            fragmentManager.beginTransaction().detach(host).commitNow()
        }
    }

    var selectedTag = graphIdToTag[selectedItemId]

    setOnNavigationItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) return@setOnNavigationItemSelectedListener false
        val newTag = graphIdToTag[item.itemId] ?: return@setOnNavigationItemSelectedListener false
        if (newTag != selectedTag) {
            val selected = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
            val transaction = fragmentManager.beginTransaction().attach(selected).setPrimaryNavigationFragment(selected)
            graphIdToTag.forEach { tag -> if (tag != newTag) transaction.detach(fragmentManager.findFragmentByTag(tag)!!) }
            transaction.setReorderingAllowed(true).commit()
            selectedTag = newTag
            selectedNavController.value = selected.navController
        }
        true
    }

    setOnNavigationItemReselectedListener { item ->
        if (!onScrollItem(item)) {
            val destination = navGraphIds.first { it.graphId == item.itemId }
            val host = fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment
            host.navController.popBackStack(destination.startFragmentId, false)
        }
    }

    // Deep links open in the tab whose graph handles them.
    navGraphIds.forEachIndexed { index, destination ->
        val host = fragmentManager.findFragmentByTag("bottomNavigation#$index") as NavHostFragment
        if (host.navController.handleDeepLink(intent) && selectedItemId != destination.graphId) {
            selectedItemId = destination.graphId
        }
    }

    if (selectedNavController.value == null) selectedItemId = firstGraphId
    return selectedNavController to graphIdToTag
}

private inline fun SparseArray<String>.forEach(action: (String) -> Unit) {
    for (index in 0 until size()) action(valueAt(index))
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    tag: String,
    graphResource: Int,
    containerId: Int
): NavHostFragment {
    (fragmentManager.findFragmentByTag(tag) as NavHostFragment?)?.let { return it }
    val host = NavHostFragment.create(graphResource)
    fragmentManager.beginTransaction().add(containerId, host, tag).commitNow()
    return host
}
