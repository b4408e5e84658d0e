package library.admistad.pl.map_library.downloader

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * A plain HTTP GET, sent when its response is first read; input and output failures come as
 * HttpRequestException.
 */
class HttpRequest private constructor(url: String) {

    class HttpRequestException(cause: IOException) : RuntimeException(cause)

    private val connection = wrap { URL(url).openConnection() as HttpURLConnection }

    fun connectTimeout(timeout: Int) = apply { connection.connectTimeout = timeout }

    fun readTimeout(timeout: Int) = apply { connection.readTimeout = timeout }

    fun code(): Int = wrap { connection.responseCode }

    fun ok() = code() == HttpURLConnection.HTTP_OK

    fun header(name: String): String? = connection.getHeaderField(name)

    /**
     * Writes the body into the file: the content of a successful response, the error body otherwise.
     */
    fun receive(file: File) = apply {
        wrap { responseStream()?.use { input -> file.outputStream().use { input.copyTo(it) } } }
    }

    /**
     * The body as text; empty once receive has written it to a file.
     */
    fun body(): String = wrap { responseStream()?.use { it.reader().readText() } ?: "" }

    private fun responseStream() =
        if (code() < HttpURLConnection.HTTP_BAD_REQUEST) connection.inputStream else connection.errorStream

    private inline fun <T> wrap(block: () -> T): T = try {
        block()
    } catch (e: IOException) {
        throw HttpRequestException(e)
    }

    companion object {
        fun get(url: String) = HttpRequest(url)
    }
}
