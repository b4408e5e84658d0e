package pl.norririo.library.file_manager_library.utils

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * A plain HTTP GET: set up with the builder calls, then [receive] sends it and writes the response
 * body into a file.
 */
class HttpRequest private constructor(url: String) {

    /**
     * Opening does not connect. The request goes out on the first code(), receive() or header()
     * call, so set timeouts and redirects before those.
     */
    private val connection = URL(url).openConnection() as HttpURLConnection

    fun followRedirects(follow: Boolean) = apply { connection.instanceFollowRedirects = follow }

    fun connectTimeout(timeout: Int) = apply { connection.connectTimeout = timeout }

    /**
     * Writes the body into [file]: the content of a successful response, the error body otherwise.
     */
    fun receive(file: File) = apply {
        // Status 400 and up reads errorStream, which can be null; the file is then left untouched.
        val body = if (code() < HttpURLConnection.HTTP_BAD_REQUEST) connection.inputStream else connection.errorStream
        body?.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    fun code() = connection.responseCode

    fun ok() = code() == HttpURLConnection.HTTP_OK

    /**
     * A redirect the connection did not follow itself, such as one from http to https.
     */
    fun redirect() = code() in redirectCodes

    /**
     * A missing header gives an empty string, never null.
     */
    fun header(name: String): String = connection.getHeaderField(name) ?: ""

    companion object {
        private val redirectCodes = setOf(301, 302, 303, 307, 308)

        fun get(url: String) = HttpRequest(url)
    }
}
