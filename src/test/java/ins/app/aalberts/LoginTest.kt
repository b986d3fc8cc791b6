/*
 * Checks the login flow from a fresh start through Splash: the UserConnect screen, the stored
 * token and expiry, which expiries skip the login, and Back on the login. It also checks the
 * server watch that drives the snackbar and vmApi.online. ServerTest gives each test a running
 * server and no stored login.
 */
package ins.app.aalberts

import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import api.ApiServer
import ins.app.aalberts.Host.click
import ins.app.aalberts.Host.context
import ins.app.aalberts.Host.screen
import ins.app.aalberts.Host.snack
import ins.app.aalberts.Host.type
import ins.app.aalberts.Host.waitUntil
import ins.app.aalberts.fragment.UserConnect
import ins.app.aalberts.utils.PrefsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant

// The login at start, and the server watch
@RunWith(RobolectricTestRunner::class)
class LoginTest : ServerTest() {
    /**
     * Checks only the view's own visibility, not its parents'.
     */
    private fun shows(main: MainActivity, view: Int) = main.findViewById<View>(view).visibility == View.VISIBLE

    private fun logIn(password: String): Pair<MainActivity, UserConnect> {
        val main = Host.start().get()
        val login = screen<UserConnect>(main)
        type(login, R.id.userName, "tech")
        type(login, R.id.password, password)
        click(login, R.id.connect)
        return main to login
    }

    @Test
    fun `the first start asks a login, and the right one stores the token and shows the pager`() {
        val (main, _) = logIn("tracer2026")
        waitUntil { shows(main, R.id.ViewPager) }
        assertTrue(shows(main, R.id.toolbar))
        // The token is saved asynchronously, so it is polled until it is non-empty.
        waitUntil { runBlocking { PrefsRepository(context).getToken() }.first.isNotEmpty() }
        val (token, expire) = runBlocking { PrefsRepository(context).getToken() }
        // 48 is the length of the token the test server issues.
        assertEquals(48, token.length)
        // The expiry is stored as an ISO-8601 instant that Instant.parse reads.
        assertTrue(Instant.parse(expire).isAfter(Instant.now()))
    }

    @Test
    fun `the login screen hides the toolbar, and a wrong password shows the server's error`() {
        val (main, _) = logIn("wrong")
        assertFalse(shows(main, R.id.toolbar))
        waitUntil { snack(main) != null }
        // The server's status and error text reach the snackbar unchanged.
        assertEquals("Error: 401 / Wrong user name or password", snack(main))
        assertTrue(shows(main, R.id.screen_container))
    }

    @Test
    fun `only a stored expiry still in the future skips the login`() {
        // An empty expiry, an unreadable one and a past one all lead to the login; only an expiry
        // 60 seconds ahead skips it.
        for ((expire, skips) in listOf("" to false, "tomorrow" to false,
                Instant.now().minusSeconds(60).toString() to false, Instant.now().plusSeconds(60).toString() to true)) {
            runBlocking { PrefsRepository(context).saveToken("token", expire) }
            val main = Host.start().get()
            // Waits for a fragment to exist, not for its view.
            waitUntil { main.supportFragmentManager.fragments.isNotEmpty() }
            // The expiry string labels which case failed.
            assertEquals(expire, skips, shows(main, R.id.ViewPager))
            assertEquals(expire, !skips, main.supportFragmentManager.fragments.any { it is UserConnect })
        }
    }

    @Test
    fun `back on the login asks whether to quit`() {
        val main = Host.start().get()
        screen<UserConnect>(main)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(main.getString(R.string.sure_quit), Host.dialogMessage())
        // The positive button confirms, and the activity finishes.
        Host.press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
    }

    @Test
    fun `with the server down the login fields are disabled and a snackbar says why`() {
        // Stopped before the start, so the first check meets a closed port.
        server.stop(0)
        val main = Host.start().get()
        val login = screen<UserConnect>(main)
        // The fields are disabled once the check fails, so the wait is on the button.
        waitUntil { !login.requireView().findViewById<Button>(R.id.connect).isEnabled }
        assertFalse(login.requireView().findViewById<EditText>(R.id.userName).isEnabled)
        assertFalse(login.requireView().findViewById<EditText>(R.id.password).isEnabled)
        assertEquals(main.getString(R.string.network_error, "Connection refused"), snack(main))
    }

    @Test
    fun `the server watch shows why while the server is unreachable, and nothing once back`() {
        val main = Host.startLoggedIn()
        // The watch must report online first, so the later change to offline is a real transition.
        waitUntil { main.vmApi.online.value == true }
        assertEquals(null, snack(main))
        val port = server.address.port
        server.stop(0)
        waitUntil { snack(main) != null }
        assertEquals(main.getString(R.string.network_error, "Connection refused"), snack(main))
        assertEquals(false, main.vmApi.online.value)
        // Restarted on the same port because api.url still names that port.
        server = ApiServer.start(port)
        waitUntil { snack(main) == null }
        assertEquals(true, main.vmApi.online.value)
    }

    @Test
    fun `without internet the server watch says so`() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Null capabilities make HelperUpdate.isInternetAvailable return false, and the watch then
        // shows no_internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        val main = Host.startLoggedIn()
        waitUntil { snack(main) != null }
        assertEquals(main.getString(R.string.no_internet), snack(main))
        assertEquals(false, main.vmApi.online.value)
    }
}
