/*
 * Builds TileOverlayOptions for the standard and the cycle OSM tile providers, placing each at
 * zIndex Z_INDEX. When screen density exceeds 2.5, the provider is wrapped in CanvasTileProvider.
 * The instance getters create each options object on first call and return that same object
 * afterwards. The companion functions build a new one on every call.
 */
package library.admistad.pl.map_library.TileProvider.OsmProvider

import android.content.Context
import com.google.android.gms.maps.model.TileOverlayOptions

class OsmTileCreator(private val context: Context, private val directory: String) {

  /**
   * lazy delays reading display metrics until the first provider is actually created.
   */
  private val density: Float by lazy {
    context.resources.displayMetrics.density
  }

  private var tileProvider: TileOverlayOptions? = null

  private var cycleProvider: TileOverlayOptions? = null

  fun getOSMTileProvider(): TileOverlayOptions {
    if(tileProvider==null)
      tileProvider = createOSMTileProvider()

    return tileProvider?: createOSMTileProvider()
  }

  fun getOSMCycleProvider(): TileOverlayOptions {
    if(cycleProvider==null)
      cycleProvider = createOSMCycleProvider()

    return cycleProvider?: createOSMCycleProvider()
  }

  private fun createOSMTileProvider():TileOverlayOptions{
    return createOSMTileProvider(density, directory)
  }

  private fun createOSMCycleProvider():TileOverlayOptions{
    return createOSMCycleProvider(density, directory)
  }

  companion object {
    /**
     * Stays -1, because nothing in this class assigns it, so overlays built here sit below those
     * with a higher zIndex.
     */
    var Z_INDEX: Int = -1
      private set

    fun createOSMTileProvider(density: Float, directory: String): TileOverlayOptions {
      val mipMap = OSMTileProvider(directory)
      // A density of 3.0 gets the CanvasTileProvider wrapper, while 2.0 or exactly 2.5 uses the
      // plain provider.
      val densityTile = if (density > 2.5) {
        CanvasTileProvider(mipMap)
      } else {
        mipMap
      }

      return TileOverlayOptions().tileProvider(densityTile).apply {
        zIndex(Z_INDEX.toFloat())
      }
    }

    fun createOSMCycleProvider(density: Float, directory: String): TileOverlayOptions {
      val mipMap = OSMCycleTileProvider(directory)
      val densityTile = if (density > 2.5) {
        CanvasTileProvider(mipMap)
      } else {
        mipMap
      }

      return TileOverlayOptions().tileProvider(densityTile).apply {
        zIndex(Z_INDEX.toFloat())
      }
    }
  }
}
