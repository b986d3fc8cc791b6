/*
 * Checks the drawer's menu items against the pager, the header text and the checked item. It also
 * checks the toolbar button that opens the drawer, Back from the preference and log screens and
 * from the pager, and the web site item's browser intent. Each test starts one logged-in main
 * activity on first use.
 */
package ins.app.aalberts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import ins.app.aalberts.Host.open
import ins.app.aalberts.Host.screen
import ins.app.aalberts.Host.waitUntil
import ins.app.aalberts.fragment.LogsFrag
import ins.app.aalberts.fragment.PrefsFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The drawer and Back, and the web site
@RunWith(RobolectricTestRunner::class)
class NavigationTest : ServerTest() {
    private val main by lazy { Host.startLoggedIn() }
    private fun header() = main.findViewById<TextView>(R.id.headerText).text.toString()
    /**
     * Null when no item is checked.
     */
    private fun checked() = main.findViewById<NavigationView>(R.id.nav_view).checkedItem?.itemId

    @Test
    fun `pager items move the pager and the header names the page`() {
        val pager = main.findViewById<ViewPager2>(R.id.ViewPager)
        // Each row is a menu item, its page index and the header name it should show; the last row
        // goes back to page 0.
        for ((item, page, name) in listOf(Triple(R.id.statutAssetMenu, 1, R.string.asset_status),
                Triple(R.id.pairingMenu, 2, R.string.pairing), Triple(R.id.unpairAssetMenu, 3, R.string.unpair_from_asset),
                Triple(R.id.unpairTracerMenu, 4, R.string.unpair_from_tracer), Triple(R.id.statutTracerMenu, 0, R.string.tracer_status))) {
            open(main, item)
            // The header is polled, since it updates through main-thread work.
            waitUntil { header() == main.getString(name) }
            assertEquals(page, pager.currentItem)
            assertEquals(item, checked())
        }
    }

    @Test
    fun `the toolbar's navigation button opens the drawer`() {
        val buttons = ArrayList<View>()
        // The drawer toggle is found by its content description, the navigation_drawer_open
        // string.
        main.findViewById<View>(R.id.toolbar).findViewsWithText(buttons, main.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        buttons.single().performClick()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_view)
        // Each frame's draw moves the drawer on; Robolectric draws none
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun `preferences and logs show over the pager, and back returns to the page`() {
        // Pairing is the page that Back must return to.
        open(main, R.id.pairingMenu)
        waitUntil { header() == main.getString(R.string.pairing) }
        for ((item, name, type) in listOf(Triple(R.id.preferences, R.string.menu_preferences, PrefsFrag::class.java),
                Triple(R.id.logs, R.string.menu_logs, LogsFrag::class.java))) {
            open(main, item)
            screen(main, type)
            waitUntil { header() == main.getString(name) }
            // The pager is hidden while the screen shows.
            assertEquals(View.GONE, main.findViewById<View>(R.id.ViewPager).visibility)
            main.onBackPressedDispatcher.onBackPressed()
            waitUntil { header() == main.getString(R.string.pairing) }
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ViewPager).visibility)
            // The drawer marks the pairing item again.
            assertEquals(R.id.pairingMenu, checked())
        }
    }

    @Test
    fun `back on the pager asks whether to quit`() {
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(main.getString(R.string.sure_quit), Host.dialogMessage())
        // No keeps the activity running.
        Host.press(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(main.isFinishing)
    }

    @Test
    fun `the web site item opens the browser on the site`() {
        open(main, R.id.web_site)
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://www.example.com", browser.dataString)
    }
}
