/*
 * Click listener that passes the bound item's id to the fragment's startMap, ignoring the clicked
 * view.
 */
package pl.norririo.treespot.powiatKlodzki.report

import android.view.View
import pl.norririo.framework.guide.entities.Item

private class ReportItemMapClick1(
    private val fragment: ReportDetailFragment,
    private val item: Item
) :
    Function1<View, Unit> {
    override fun invoke(it: View) = fragment.startMap(item.id)
}
