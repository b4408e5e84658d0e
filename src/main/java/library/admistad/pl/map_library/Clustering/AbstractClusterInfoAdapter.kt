/*
 * Routes both info-window callbacks through one lookup that takes the first item of the cluster
 * stored in the marker's tag, so subclasses get the marker together with that item.
 */
package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.view.View

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Marker.ImageInfoWindowAdapter

abstract class AbstractClusterInfoAdapter<T : ClusterItem>(context: Context) :
     ImageInfoWindowAdapter(context) {

    override fun getInfoContents(marker: Marker): View? {
        return getInfoContents(marker, getItemFromMarker(marker))
    }

    override fun getInfoWindow(marker: Marker): View? {
        return getInfoWindow(marker, getItemFromMarker(marker))
    }

    private fun getItemFromMarker(marker: Marker): T? {
        // Yields null when the tag is missing or is not a Cluster, so subclass implementations
        // must handle a null item.
        return (marker.tag as? Cluster<*>)?.items?.get(0) as T?
    }

    abstract fun getInfoContents(marker: Marker, itemFromMarker: T?): View?

    abstract fun getInfoWindow(marker: Marker, item: T?): View?
}
