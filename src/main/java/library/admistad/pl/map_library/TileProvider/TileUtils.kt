/*
 * Builds a tile's cache path, so on a "/" separator, directory "d", folder "f", zoom 3, x 4 and y
 * 5 give "d/Mapy offline/f/3/4/5.png.tile".
 */
package library.admistad.pl.map_library.TileProvider

import java.io.File

class TileUtils {
    companion object{
        fun getFilePath(directory: String, folder: String, zoom: Int, x: Int, y: Int): String {
            return directory + File.separator + "Mapy offline" + File.separator +folder + File.separator + zoom + File.separator + x + File.separator + y + ".png.tile"
        }
    }
}
