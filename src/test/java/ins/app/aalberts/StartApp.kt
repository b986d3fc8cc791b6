package ins.app.aalberts

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: the app in its host, Robolectric. It starts the launcher activity
 * (Splash), lets its animation run, starts what Splash asks for and prints what MainActivity shows.
 * Not part of the test run (pom.xml leaves it out); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Host.connectNetwork()
        val main = Host.start().get()
        Host.waitUntil { main.supportFragmentManager.fragments.isNotEmpty() }
        Host.waitUntil { main.findViewById<TextView>(R.id.headerText).text.isNotEmpty() }
        println(describe(main))
    }

    private fun describe(main: FragmentActivity): String {
        val pager = main.findViewById<ViewPager2>(R.id.ViewPager)
        val container = main.findViewById<View>(R.id.screen_container)
        val screen = if (container.visibility == View.VISIBLE)
            main.supportFragmentManager.findFragmentById(R.id.screen_container)?.javaClass?.simpleName
        else "pager page ${pager.currentItem}"
        return """
            |MainActivity shows:
            |  header:  ${main.findViewById<TextView>(R.id.headerText).text}
            |  screen:  $screen
            |  toolbar: ${if (main.findViewById<View>(R.id.toolbar).visibility == View.VISIBLE) "shown" else "hidden"}
            |  footer:  ${main.findViewById<TextView>(R.id.footerText).text} ${main.findViewById<TextView>(R.id.versionText).text}
            |  snackbar: ${Host.snack(main) ?: "none"}""".trimMargin()
    }
}
