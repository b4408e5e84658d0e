/*
 * A post fragment that gets a PlacePositionLocation from Koin lazily, on first access of the
 * field.
 */
package pl.norririo.treespot.powiatKlodzki.report.map

import org.koin.android.ext.android.inject
import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.user_suggestions.map.PlacePositionLocation

class ReportMapFragment : AbstractPostFragment() {

    private val placePositionLocation: PlacePositionLocation by inject()

}
