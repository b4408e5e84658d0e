/*
 * Lets the user frame a map region for offline download and shows its estimated size. A
 * CutterFragment centred on the saved base camera reports the visible corners through the CallBack
 * methods. Each report recomputes the size from the zoom range passed in as MapZooms and rebinds
 * the download button, which hands the bounds to the background task executor and closes the
 * screen.
 */
package pl.norririo.treespot.application_settings.map_area

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.MapCutter.CutterFragment
import org.koin.android.ext.android.getKoin
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.map.MapAreaUtils
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R

class MapAreaActivity : AppCompatActivity(), CutterFragment.CallBack {

    private val mapZooms by lazy {
        // The activity must be started with a MapZooms extra under MapZooms.KEY, as MapAreaScreen
        // does; without it the non-null assertion throws on first use.
        intent.extras?.getParcelable<MapZooms>(MapZooms.KEY)!!
    }

    private val backgroundTaskExecutor: BackgroundTaskExecutor by lazy { getKoin().get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_area)
        // Skipped on recreation because the fragment manager restores the existing cutter
        // fragment, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            val baseCameraUpdateIngredients: Pair<LatLng, Float> =
                TreespotApplication.settings.baseCameraUpdateIngredients
            CutterFragment.Builder(
                baseCameraUpdateIngredients.first.latitude,
                baseCameraUpdateIngredients.first.longitude
            )
                .drawSquareOnMap(CutterFragment.Drawing.NONE)
                .tintOnDrawable(R.color.red_light)
                .mapZoom(10)
                .drawable(R.drawable.map_area_frame)
                .build()
                .let { cutterFragment ->
                    supportFragmentManager.beginTransaction().replace(R.id.map_frame, cutterFragment)
                        .commit()
                }
        }
    }

    override fun onCameraZoomChanged(zoom: Float) {

    }

    override fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng) {
        val estimatedSize = MapAreaUtils.calculateSizeOfMap(mapZooms.maxZoom, mapZooms.minZoom, sw, ne)
        // Values above 2048 are divided by 1024 and labelled MB, so 4096 is shown as 4 MB; 2048
        // and below stay in kB.
        val size =
            if (estimatedSize > 2048) "${estimatedSize / 1024} MB" else "${estimatedSize} kB"
        findViewById<TextView>(R.id.estimated_size).text = size

        // Rebinding on every corner change makes the download use the most recently reported sw
        // and ne corners.
        findViewById<Button>(R.id.download).onClick {
            val bundle = Bundle().apply {
                putParcelable(
                    "offlineMapsBounds",
                    LatLngBounds(sw, ne)
                )
                putServiceTask(TreespotTaskConstants.DOWNLOAD_MAP_TASK)
            }
            backgroundTaskExecutor.execute(bundle)
            finish()
        }


    }
}
