package library.admistad.pl.map_library.Clustering

/**
 * Items shown by one marker, placed at their mean position; a marker of one item holds a cluster
 * of that item alone.
 */
class Cluster<T : ClusterItem>(val items: List<T>) {
    /**
     * The mean of the item coordinates. An empty list gives NaN.
     */
    val latitude: Double = items.sumOf { it.latitude } / items.size
    val longitude: Double = items.sumOf { it.longitude } / items.size
}
