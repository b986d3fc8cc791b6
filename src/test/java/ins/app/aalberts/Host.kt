/*
 * Gives tests a device-like host on Robolectric. Host fakes a connected network, starts the app
 * through Splash, drives menus, fields and popups, and pumps the paused main looper while
 * background work runs on real threads. ServerTest sets up and tears down each test's API server,
 * api.url property and stored login. An activity must be started through Host before its screens
 * or popups are read.
 */
package ins.app.aalberts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import api.ApiServer
import com.google.android.material.navigation.NavigationView
import com.sun.net.httpserver.HttpServer
import ins.app.aalberts.splash.Splash
import ins.app.aalberts.utils.PrefsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.Instant

// The host's part, as a device does it: its network, the activity starts, the main thread's work.
object Host {
    /**
     * A getter, so each test reads its own application.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** A connected device: the active network reaches the internet. */
    fun connectNetwork() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // These capabilities carry the internet flag that HelperUpdate.isInternetAvailable checks
        // on the active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Runs Splash to its end and starts the activity it asks for, with the intent it gave. */
    fun start(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(Splash::class.java).setup()
        // Advances the paused main looper's clock by two seconds, running the Splash posts that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The value is typed as non-null, so a Splash that started nothing fails here.
        val intent: Intent = shadowOf(splash.get()).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** A start after an earlier login, whose token expires at the given time. */
    fun startLoggedIn(expire: Instant = Instant.now().plusSeconds(3600)): MainActivity {
        // Saved before the start, so the activity finds a login whose expiry is still ahead.
        runBlocking { PrefsRepository(context).saveToken("token", expire.toString()) }
        val main = start().get()
        // Waits until some fragment has a view, that is, until the first screen exists.
        waitUntil { main.supportFragmentManager.fragments.any { it.view != null } }
        return main
    }

    /** Picks a drawer menu item, as a tap on it does. */
    fun open(main: MainActivity, item: Int) {
        // performIdentifierAction runs the NavigationView's selection listener without opening the
        // drawer.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        idle()
    }

    /** The pager page or screen of that type, once its view exists. */
    inline fun <reified T : Fragment> screen(main: MainActivity): T = screen(main, T::class.java)

    fun <T : Fragment> screen(main: MainActivity, type: Class<T>): T {
        waitUntil { main.supportFragmentManager.fragments.any { type.isInstance(it) && it.view != null } }
        return type.cast(main.supportFragmentManager.fragments.first { type.isInstance(it) })!!
    }

    /** Types into a field of the screen, as a user does (the field has the focus). */
    fun type(screen: Fragment, field: Int, text: String): EditText {
        val edit = screen.requireView().findViewById<EditText>(field)
        edit.requestFocus()
        edit.setText(text)
        return edit
    }

    /**
     * Runs the main-looper tasks that fall due within the next 50 ms of its clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main thread's work until the condition holds, while the app's I/O threads answer. */
    fun waitUntil(condition: () -> Boolean) {
        // The deadline is 20 seconds of real time, because network and disk threads move on the
        // wall clock, not the looper's.
        val end = System.nanoTime() + Duration.ofSeconds(20).toNanos()
        while (true) {
            idle()
            if (condition()) return
            // check throws IllegalStateException with "timed out" once the deadline has passed.
            check(System.nanoTime() < end) { "timed out" }
            // The sleep gives the I/O threads real time between checks.
            Thread.sleep(10)
        }
    }

    /**
     * Only the most recent dialog is looked at, and only while it shows.
     */
    fun dialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    fun dialogMessage(): String? = dialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString()

    /** Waits for a popup with buttons (not the loading one) and returns its message. */
    fun awaitAnswer(): String {
        // The loading popup shows no positive button, so this waits past it until the answer
        // appears.
        waitUntil { dialog()?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility == View.VISIBLE }
        return dialogMessage()!!
    }

    fun press(button: Int) {
        // Fails with a NullPointerException when no popup shows.
        dialog()!!.getButton(button).performClick()
        idle()
    }

    /** The top snackbar's message, or null when none shows. */
    fun snack(activity: Activity): String? =
        activity.findViewById<TextView>(R.id.message)?.takeIf { it.isShown }?.text?.toString()

    /**
     * performClick runs the view's click listener, and idle then runs the main-thread work it
     * posted.
     */
    fun click(screen: Fragment, button: Int) {
        screen.requireView().findViewById<View>(button).performClick()
        idle()
    }
}

/**
 * Tests against the API stand-in, started on a free local port with the api.url setting pointed
 * at it, on a connected device with no stored login and the default preferences (the DataStore
 * lives as long as the test JVM).
 */
abstract class ServerTest {
    /**
     * A test that restarts the server on the same port reassigns this.
     */
    lateinit var server: HttpServer
    /**
     * A getter, so it follows the current server's port.
     */
    val url get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port.
        server = ApiServer.start(0)
        System.setProperty("api.url", url)
        Host.connectNetwork()
        runBlocking {
            // An empty token and expiry mean there is no stored login, so the start asks for one.
            PrefsRepository(Host.context).saveToken("", "")
            PrefsRepository(Host.context).savePrefs(0, false, false)
        }
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("api.url")
        // Resets the app language, so a locale set by one test does not carry into the next.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    /** Asks the stand-in directly, as another device would. */
    fun call(path: String): String {
        val connection = URL("$url/$path").openConnection() as HttpURLConnection
        // A non-200 answer is read from the error stream; either stream is read whole as UTF-8
        // text.
        return (if (connection.responseCode == 200) connection.inputStream else connection.errorStream).reader().readText()
    }
}
