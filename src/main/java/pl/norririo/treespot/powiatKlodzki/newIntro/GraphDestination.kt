/*
 * Pairs a tab's navigation graph with its start fragment id, plus a mutable graphId.
 */
package pl.norririo.treespot.powiatKlodzki.newIntro

import androidx.annotation.IdRes
import androidx.annotation.NavigationRes

data class GraphDestination(
    @NavigationRes val graphResource: Int,
    @IdRes val startFragmentId: Int
) {
    var graphId: Int = 0
}
