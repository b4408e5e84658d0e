package library.admistad.pl.map_library.Clustering

/**
 * A point the cluster manager shows as a marker of its own or within a cluster.
 */
interface ClusterItem {
    val latitude: Double
    val longitude: Double

    /**
     * The title and snippet go only on an item's own marker. Cluster markers get neither.
     */
    fun getTitle(): String

    fun getSnippet(): String?
}
