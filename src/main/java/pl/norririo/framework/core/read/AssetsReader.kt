/*
 * Reads an asset as UTF-8 text and parses it with Moshi; readFromJson calls read and turns its
 * string into T.
 */
package pl.norririo.framework.core.read

import android.content.res.AssetManager

import com.squareup.moshi.Moshi

import java.io.BufferedReader
import java.io.InputStreamReader

class AssetsReader(private val assets: AssetManager) {

    fun read(fileName: String): String {
        var br: BufferedReader? = null
        val total = StringBuilder()

        return try {
            br = BufferedReader(InputStreamReader(assets.open(fileName), "UTF-8"))
            var line: String? = null
            // Each line is appended without its line break, so a multi-line asset comes back as
            // one joined line.
            while (br.readLine().also { line = it } != null) {
                total.append(line)
            }
            total.toString()
        } catch (e: IllegalStateException) {
            total.toString()
        } finally {
            br?.close()
        }
    }

    inline fun <reified T> readFromJson(fileName: String): T? {
        return try {
            val json = read(fileName)
            val moshi = Moshi.Builder().build()
            moshi.adapter(T::class.java).fromJson(json)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
