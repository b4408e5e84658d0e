/*
 * Downloads a URL's body into a file and reports success; a failed or throwing request deletes the
 * file so no partial download stays behind.
 */
package library.admistad.pl.map_library.downloader

import java.io.File

object FileDownloader {

    fun download(url: String, file: File, removeIfExists: Boolean = false) : Boolean {
        if(file.exists() && removeIfExists){
            file.delete()
            file.createNewFile()
        }else if(file.exists())
            // An existing file counts as already downloaded.
            return true

        file.parentFile.mkdirs()
        file.createNewFile()

        try {
            if(!HttpRequest.get(url).receive(file).ok()){
                file.delete()
                return false
            }else
                return true
        }catch (e: Exception){
            file.delete()
            return false
        }
    }
}
