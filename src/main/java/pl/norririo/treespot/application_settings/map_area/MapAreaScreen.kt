/*
 * Opens MapAreaActivity with the given zoom range packed as a MapZooms parcelable under
 * MapZooms.KEY, the extra that activity requires on start.
 */
package pl.norririo.treespot.application_settings.map_area

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class MapAreaScreen(
    private val minZoom: Int,
    private val maxZoom: Int) {



    fun start(fragmentActivity: FragmentActivity) {
        val bundle = Bundle().apply { putParcelable(MapZooms.KEY, MapZooms(minZoom, maxZoom)) }
        fragmentActivity.startActivity(Intent(fragmentActivity, MapAreaActivity::class.java).putExtras(bundle))
    }
}
