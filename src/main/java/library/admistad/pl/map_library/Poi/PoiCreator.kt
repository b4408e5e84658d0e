/*
 * Wraps a ClusterManager around the map of a ControlledMapView. The manager is created only once
 * the map is ready through runOnMap, and at that point it gets its icon generator, minimum cluster
 * size, camera-idle reclustering, info window adapter and click handling. Work passed to
 * runOnClusterManager before then is queued and replayed in order once setup is done. Each click
 * listener property rebuilds the callbacks object when it is set and pushes it to the manager on
 * the map.
 */
package library.admistad.pl.map_library.Poi

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.Cluster
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.Clustering.ClusterManager
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import library.admistad.pl.map_library.Clustering.IconGenerator
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.Marker.DefaultMarkerOptionsCreator
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator

/**
 * By default a cluster click passes 2 and the cluster's latitude and longitude to zoomCamera, then
 * returns true.
 */
class PoiCreator<T : ClusterItem>(private val mapView: ControlledMapView, context: Context,
                                  infoWindowAdapter: AbstractClusterInfoAdapter<in T>,
                                  minClusterSize: Int = 3,
                                  onClusterClickListener: Cluster<T>.() -> Boolean = {
                                      mapView.zoomCamera(2, LatLng(latitude, longitude)); true },
                                  onClusterItemClickListener: T.() -> Boolean = { false },
                                  onInfoWindowClickListener: T.(Marker) -> Unit = { _ -> },
                                  onMarkerClickListener: Marker.() -> Boolean = { false },
                                  iconGenerator: IconGenerator<T> = DefaultIconGenerator(context)) {

    // Stays null until the map-ready block in init runs, so every use goes through a null check.
    private var clusterManager: ClusterManager<T>? = null
    // Actions queued until the cluster manager is created on map ready
    private val runnables = ArrayList<(ClusterManager<T>) -> Unit>()

    var onNotClusteredInfoWindowClickListener: (Marker.() -> Unit)? = null
    var markerCreator: MarkerOptionsCreator = DefaultMarkerOptionsCreator()

    var items: List<T> = ArrayList()
        set(value) {
            field = value
            // setItems is reached only when clusterManager exists; before that, only the field
            // changes.
            mapView.runOnMap { clusterManager?.setItems(value) }
        }
    var clusterClickListener = onClusterClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }
    var clusterItemClickListener = onClusterItemClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }
    var notClusterMarkerClickListener = onMarkerClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }

    init {
        mapView.runOnMap { map ->
            clusterManager = ClusterManager(context, map, markerCreator)
            clusterManager?.setIconGenerator(iconGenerator)
            refreshCallbacks()
            clusterManager?.setMinClusterSize(minClusterSize)
            // Calls onCameraIdle after each camera idle so clusters are recomputed for the new
            // view.
            mapView.addOnMapCameraIdleAction({
                clusterManager?.onCameraIdle()
                false
            })
            map.setInfoWindowAdapter(infoWindowAdapter)
            map.setOnInfoWindowClickListener { marker ->
                val tag = marker.tag
                val item = tag as? Cluster<T>
                // A cluster with at least one item sends the click to its first item's listener.
                // Any other tag, or an empty cluster, goes to
                // onNotClusteredInfoWindowClickListener.
                if (item != null && item.items.isNotEmpty()) {
                    item.items[0].onInfoWindowClickListener(marker)
                } else {
                    onNotClusteredInfoWindowClickListener?.invoke(marker)
                }
            }
            // Queued actions run only after the manager is fully configured. The list is then
            // cleared so no action runs twice.
            runnables.map { it(clusterManager!!) }
            runnables.clear()
        }
    }

    private fun refreshCallbacks() {
        val callbacks = object : ClusterManager.Callbacks<T> {
            // Each override reads its listener property when the click happens.
            override fun onClusterClick(cluster: Cluster<T>) = clusterClickListener(cluster)

            override fun onClusterItemClick(clusterItem: T) = clusterItemClickListener(clusterItem)

            override fun onNotClusterMarkerClick(marker: Marker) = notClusterMarkerClickListener(marker)
        }
        mapView.runOnMap { clusterManager?.setCallbacks(callbacks) }
    }

    fun runOnClusterManager(onClusterRunnable: ClusterManager<T>.() -> Unit) {
        // The property is copied to a local so the null check and the call use the same instance.
        val poiClusterManager = clusterManager
        if (poiClusterManager != null) {
            poiClusterManager.onClusterRunnable()
        } else {
            runnables.add(onClusterRunnable)
        }
    }
}
