/*
 * Writes the bytes of a stream into a named file inside an upload/files/ folder under the
 * application's files directory, either keeping or replacing a file that already has that name.
 */
package pl.norririo.framework.guide.aboutApp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object AboutAppImageDir {
    private const val filePath = "upload/files/"

    val fileDir: File = TreespotApplication.application.filesDir
    /**
     * The folder and any missing parent folders are created on first access, not when the object
     * is initialised.
     */
    private val file by lazy { File(fileDir, filePath).apply { mkdirs() } }

    @Throws(IOException::class)
    fun saveImage(name: String, inputStream: BufferedInputStream, override: Boolean = false) {
        val finalFile = File(file, name)
        println("Dir path ${file.absolutePath}")
        println("File path ${finalFile.absolutePath}")
        // When the file exists and override is false, the call returns without reading the stream.
        if (finalFile.exists()) {
            if (override) {
                finalFile.delete()
            } else {
                return
            }
        }
        finalFile.createNewFile()
        val outputStream = BufferedOutputStream(FileOutputStream(finalFile))
        outputStream.write(inputStream.readBytes())
        outputStream.flush()
        outputStream.close()
        println("Saved ${finalFile.absolutePath}")
    }

}
