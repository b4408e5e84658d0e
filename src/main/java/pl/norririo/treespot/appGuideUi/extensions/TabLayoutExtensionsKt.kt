/*
 * Wraps a TabLayout selection listener around a lambda that runs only when a tab becomes selected.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.addOnSelectedListener(lambda: (tab: TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            lambda(tab)
        }

        // Reselecting the current tab does nothing.
        override fun onTabReselected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    })
}
