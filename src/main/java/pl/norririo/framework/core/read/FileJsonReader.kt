/*
 * Returns a file's whole text, either from the app assets through AssetsReader or from a file
 * path.
 */
package pl.norririo.framework.core.read

import android.content.Context

import java.io.File

object FileJsonReader {

    /**
     * reads json file from [filename] file*/
    fun getJson(filename: String, context: Context): String = context.assets.let { asset ->
        AssetsReader(asset).read(filename)
    }

    fun getJson(filePath: String) = File(filePath).readText()
}
