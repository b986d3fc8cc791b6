package ins.app.aalberts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import ins.app.aalberts.splash.Splash
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

// The host's part, as a device does it: its network, the activity starts, the main thread's work.
object Host {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** A connected device: the active network reaches the internet. */
    fun connectNetwork() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Runs Splash to its end and starts the activity it asks for, with the intent it gave. */
    fun start(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(Splash::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent: Intent = shadowOf(splash.get()).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Runs the main thread's work until the condition holds, while the app's I/O threads answer. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(15).toNanos()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.nanoTime() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun dialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    fun dialogMessage(): String? = dialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString()

    /** Waits for a popup with buttons (not the loading one) and returns its message. */
    fun awaitAnswer(): String {
        waitUntil { dialog()?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility == View.VISIBLE }
        return dialogMessage()!!
    }

    fun press(button: Int) {
        dialog()!!.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The top snackbar's message, or null when none shows. */
    fun snack(activity: Activity): String? =
        activity.findViewById<TextView>(R.id.message)?.takeIf { it.isShown }?.text?.toString()

    fun click(view: Button) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
