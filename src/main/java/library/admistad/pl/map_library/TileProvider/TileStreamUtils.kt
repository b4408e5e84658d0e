/*
 * Reads an input stream to its end into a byte array, copying in 4096-byte chunks; the stream is
 * not closed here, so callers own that.
 */
package library.admistad.pl.map_library.TileProvider

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class TileStreamUtils {
    companion object{
        fun loadTile(input: InputStream): ByteArray {
            val outputStream = ByteArrayOutputStream()

            readBytesToLong(input, outputStream)

            return outputStream.toByteArray()
        }

        @Throws(IOException::class)
        private fun readBytesToLong(input: InputStream, output: OutputStream): Long {
            val bufSize = 4096
            val buf = ByteArray(bufSize)
            var n: Int
            var total: Long = 0
            while (true) {
                // read returns -1 only at end of stream, and a zero-length read just loops again.
                // The byte total is returned, but loadTile ignores it.
                n = input.read(buf)
                if (n == -1) {
                    break
                }
                output.write(buf, 0, n)
                total += n.toLong()
            }
            return total
        }
    }

}
