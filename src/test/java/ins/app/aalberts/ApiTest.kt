/*
 * Checks how Api turns network failures and non-200 answers into its results, with each case made
 * real. The cases are a host that cannot resolve, a socket that never answers, a stopped server,
 * and a local HttpServer acting as a proxy. Each case points the api.url system property at its
 * target before the call.
 */
package ins.app.aalberts

import com.sun.net.httpserver.HttpServer
import ins.app.aalberts.Host.context
import ins.lib.aalberts.api.Api
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

// How Api maps what the network and the server answer
@RunWith(RobolectricTestRunner::class)
class ApiTest : ServerTest() {
    @Test
    fun `a ping maps an unknown host, a timeout and a refusal to their messages`() = runBlocking {
        // Names under .invalid never resolve, so the ping ends on the unknown host message.
        System.setProperty("api.url", "http://server.invalid")
        assertEquals(false to context.getString(R.string.unknown_host), Api.apiPing(context, "unused"))
        // A server that takes the connection and never answers
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty("api.url", "http://127.0.0.1:${silent.localPort}")
            assertEquals(false to context.getString(R.string.socket_timeout), Api.apiPing(context, "unused"))
        }
        // Once ServerTest's server is stopped, its port refuses connections, and the ping reports
        // this with the refusal text.
        server.stop(0)
        System.setProperty("api.url", url)
        assertEquals(false to context.getString(R.string.network_error, "Connection refused"), Api.apiPing(context, "unused"))
    }

    @Test
    fun `calls other than 200 come back as failures with the server's error`() = runBlocking {
        // A failed login gives false, the server's status and error, and an empty third element.
        assertEquals(Triple(false, "Error: 401 / Wrong user name or password", ""), Api.apiGetToken(context, "unused", "tech", "nope"))
        val (ok, answer) = Api.apiCall(context, "unused", "", "unpair_asset", listOf("asset" to "PUMP-9"))
        assertEquals(false, ok)
        assertEquals("Asset PUMP-9 is not paired", answer.getString("error"))
        System.setProperty("api.url", "http://server.invalid")
        assertEquals(context.getString(R.string.unknown_host), Api.apiCall(context, "unused", "", "ping").second.getString("error"))
        // A proxy's error page, and an error with no body
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A response length of 0 makes HttpServer send a chunked body, here an HTML page that is
        // not JSON.
        proxy.createContext("/page") { it.sendResponseHeaders(502, 0); it.responseBody.use { body -> body.write("<html>Bad gateway</html>".toByteArray()) } }
        // A length of -1 sends no body at all.
        proxy.createContext("/none") { it.sendResponseHeaders(502, -1); it.close() }
        proxy.start()
        // network_error with an empty argument is the prefix that every detailed network error
        // starts with.
        val failed = context.getString(R.string.network_error, "")
        for (path in listOf("page", "none")) {
            System.setProperty("api.url", "http://127.0.0.1:${proxy.address.port}/$path")
            val (loggedIn, message, _) = Api.apiGetToken(context, "unused", "tech", "tracer2026")
            assertTrue(!loggedIn && message.startsWith(failed))
            val (ok, answer) = Api.apiCall(context, "unused", "", "statut_asset", listOf("asset" to "PUMP-9"))
            assertTrue(!ok && answer.getString("error").startsWith(failed))
        }
        proxy.stop(0)
    }
}
