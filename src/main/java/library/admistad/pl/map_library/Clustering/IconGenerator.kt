package library.admistad.pl.map_library.Clustering

import com.google.android.gms.maps.model.BitmapDescriptor

interface IconGenerator<T : ClusterItem> {
    fun getClusterItemIcon(clusterItem: T): BitmapDescriptor

    fun getClusterIcon(cluster: Cluster<T>): BitmapDescriptor
}
