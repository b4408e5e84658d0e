/*
 * Tests FileLoader.OnlineLoader against a local HTTP server and AndroidFileProvider.Internal in
 * the app's files directory. A downloaded file is moved into the provider's folder under a name
 * and then read back by listing the folder and by name. The test also covers overwriting only on
 * request, a failed download, and deletion.
 */
package pl.norririo.library

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.file_manager_library.AndroidFileProvider
import pl.norririo.library.file_manager_library.FileLoader
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FileManagerLibraryTest {

    /**
     * Port 0 lets the system pick a free port; the single path serves a fixed 16-byte body with
     * status 200.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/media/12.mp3") { exchange ->
            val body = "audio of task 12".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * The URL uses the port actually bound.
     */
    private val baseUrl = "http://127.0.0.1:${server.address.port}"

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun downloadedFileIsSavedWhereTheAppReadsItsFolder() {
        val context = RuntimeEnvironment.getApplication()
        val loader = FileLoader.OnlineLoader(context)
        // An internal provider with a relative folder name resolves to the quest folder under
        // filesDir.
        val provider = AndroidFileProvider.Internal(context, File("quest"))

        val downloaded = loader.load("$baseUrl/media/12.mp3")!!
        // Moving the file under a new name succeeds.
        assertTrue(provider.moveFile("12_1.mp3", downloaded))

        // Quest tasks list the provider's folder; settings and players ask the provider by name.
        val saved = File(provider.path).listFiles()!!.single()
        assertEquals(File(context.filesDir, "quest/12_1.mp3"), saved)
        assertEquals("audio of task 12", saved.readText())
        assertTrue(provider.exists("12_1.mp3"))
        assertEquals(saved, provider.get("12_1.mp3"))

        // A taken name is kept unless overriding is asked for.
        val newer = loader.load("$baseUrl/media/12.mp3")!!.apply { writeText("newer") }
        assertFalse(provider.moveFile("12_1.mp3", newer))
        assertTrue(provider.moveFile("12_1.mp3", newer, override = true))
        assertEquals("newer", provider.get("12_1.mp3")!!.readText())

        // The server has no handler for this path, so it answers 404, and the loader returns null.
        assertNull(loader.load("$baseUrl/media/missing.mp3"))
        assertTrue(provider.delete("12_1.mp3"))
        assertFalse(provider.exists("12_1.mp3"))
    }
}
