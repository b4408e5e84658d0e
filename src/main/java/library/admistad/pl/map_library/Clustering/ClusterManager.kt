package library.admistad.pl.map_library.Clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.android_utils_library.uiThread
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

/**
 * Puts the items on the map: items closer than CLUSTER_DISTANCE_DP on screen share one marker when
 * there are at least minClusterSize of them, the others get a marker each. The markers are laid out
 * again when the items change and when the camera stops at another whole zoom level. Each marker's
 * tag is its Cluster; the manager takes the map's marker clicks.
 */
class ClusterManager<T : ClusterItem>(
    context: Context,
    private val map: GoogleMap,
    private val markerCreator: MarkerOptionsCreator
) {
    interface Callbacks<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
        fun onClusterItemClick(clusterItem: T): Boolean
        fun onNotClusterMarkerClick(marker: Marker): Boolean
    }

    /**
     * This default is used until setIconGenerator is called. A new generator applies from the next
     * layout.
     */
    private var iconGenerator: IconGenerator<T> = DefaultIconGenerator(context)
    /**
     * Groups smaller than this are shown item by item. Example: two close items with a size of 3
     * get two markers.
     */
    private var minClusterSize = 3
    private var callbacks: Callbacks<T>? = null
    private var items: List<T> = emptyList()
    private val markers = mutableListOf<Marker>()
    private var clusteredZoom: Int? = null
    private var clusterings = 0

    init {
        // Takes over the map's only marker click listener, replacing any set before.
        map.setOnMarkerClickListener { onMarkerClick(it) }
    }

    fun setIconGenerator(iconGenerator: IconGenerator<T>) {
        this.iconGenerator = iconGenerator
    }

    fun setMinClusterSize(minClusterSize: Int) {
        // Applies from the next layout. Markers already on the map stay as they are.
        this.minClusterSize = minClusterSize
    }

    fun setCallbacks(callbacks: Callbacks<T>) {
        this.callbacks = callbacks
    }

    fun setItems(items: List<T>) {
        this.items = items
        cluster()
    }

    fun clear() = setItems(emptyList())

    fun onCameraIdle() {
        // The zoom is truncated, so a move from 12.3 to 12.9 counts as 12 both times and gives no
        // new layout.
        if (map.cameraPosition.zoom.toInt() != clusteredZoom) cluster()
    }

    /**
     * The icons are worked out off the main thread, as an item's icon may be loaded from the server, which
     * blocks; the markers are then put on the map on the main thread, unless a later clustering has begun.
     */
    private fun cluster() {
        val zoom = map.cameraPosition.zoom.toInt()
        // Stored before the work starts, so a camera stop at the same zoom meanwhile starts no
        // second layout.
        clusteredZoom = zoom
        // The background work uses the list as it is now, even if setItems runs again.
        val items = items
        // Numbers this run, so that only the newest run's result reaches the map.
        val clustering = ++clusterings
        doAsync {
            val laidOut = layOut(items, zoom)
            uiThread {
                // An older run that finishes late is dropped, so markers of two layouts never mix.
                if (clustering != clusterings) return@uiThread
                // Old markers go only once the new ones are ready, which keeps the map from
                // showing no markers meanwhile.
                markers.forEach { it.remove() }
                markers.clear()
                laidOut.forEach { (cluster, options) -> addMarker(cluster, options) }
            }
        }
    }

    private fun layOut(items: List<T>, zoom: Int): List<Pair<Cluster<T>, MarkerOptions>> {
        val laidOut = mutableListOf<Pair<Cluster<T>, MarkerOptions>>()
        // The distance as a part of the world's width at this zoom (the world is 256 dp wide at zoom 0).
        val span = CLUSTER_DISTANCE_DP / (256 * 2.0.pow(zoom))
        val left = items.toMutableList()
        while (left.isNotEmpty()) {
            val first = left.first()
            // Each group is every item within span of the first item left, on both axes, so the
            // result depends on item order. At zoom 10 the span is 100 / 262144, about 0.00038.
            val group = left.filter { abs(worldX(it) - worldX(first)) <= span && abs(worldY(it) - worldY(first)) <= span }
            // Grouped items leave the list, so each item ends up on exactly one marker.
            left.removeAll(group)
            if (group.size >= minClusterSize) {
                val cluster = Cluster(group)
                // The cluster marker sits at the mean position, with no title or snippet.
                laidOut += cluster to iconGenerator.getClusterIcon(cluster).let { markerCreator.create(LatLng(cluster.latitude, cluster.longitude), it, null, null) }
            } else group.forEach { item ->
                laidOut += Cluster(listOf(item)) to markerCreator.create(LatLng(item.latitude, item.longitude), iconGenerator.getClusterItemIcon(item), item.getSnippet(), item.getTitle())
            }
        }
        return laidOut
    }

    private fun addMarker(cluster: Cluster<T>, options: MarkerOptions) {
        // The tag lets onMarkerClick find the cluster behind a marker.
        markers.add(map.addMarker(options).also { it.tag = cluster })
    }

    @Suppress("UNCHECKED_CAST")
    private fun onMarkerClick(marker: Marker): Boolean {
        // Without callbacks, false lets the map's default click handling run.
        val callbacks = callbacks ?: return false
        // Markers not added here carry no Cluster tag.
        val cluster = marker.tag as? Cluster<T> ?: return callbacks.onNotClusterMarkerClick(marker)
        // A cluster of one item is reported as that item.
        return if (cluster.items.size == 1) callbacks.onClusterItemClick(cluster.items[0]) else callbacks.onClusterClick(cluster)
    }

    /**
     * Example: longitude 0 gives 0.5 and -180 gives 0.
     */
    private fun worldX(item: T) = (item.longitude + 180) / 360

    private fun worldY(item: T): Double {
        val sinLatitude = sin(item.latitude * PI / 180)
        // Mercator y, from 0 at the top to 1 at the bottom. Latitude 0 gives 0.5.
        return 0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)
    }

    private companion object {
        /**
         * The on-screen distance in dp within which items may share one marker.
         */
        const val CLUSTER_DISTANCE_DP = 100.0
    }
}
