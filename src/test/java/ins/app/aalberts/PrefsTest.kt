package ins.app.aalberts

import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import ins.app.aalberts.Host.context
import ins.app.aalberts.Host.open
import ins.app.aalberts.Host.press
import ins.app.aalberts.Host.screen
import ins.app.aalberts.Host.waitUntil
import ins.app.aalberts.fragment.PrefsFrag
import ins.app.aalberts.utils.PrefsDatas
import ins.app.aalberts.utils.PrefsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The app's language
@RunWith(RobolectricTestRunner::class)
class PrefsTest : ServerTest() {
    private val main by lazy { Host.startLoggedIn() }
    private val prefs by lazy { open(main, R.id.preferences); screen<PrefsFrag>(main) }
    private val save get() = prefs.requireView().findViewById<Button>(R.id.save)

    /** Picks a language in the spinner, once the screen has shown the current one. */
    private fun pick(index: Int) {
        val spinner = prefs.requireView().findViewById<Spinner>(R.id.langChoose)
        waitUntil { spinner.adapter != null && !prefs.isInit }
        assertEquals(View.GONE, save.visibility)
        spinner.setSelection(index)
        waitUntil { save.visibility == View.VISIBLE }
    }

    @Test
    fun `a new language shows save, and save stores it and applies its locale`() {
        pick(1)
        Host.click(prefs, R.id.save)
        assertEquals(main.getString(R.string.apply_change_ask), Host.dialogMessage())
        press(AlertDialog.BUTTON_POSITIVE)
        waitUntil { runBlocking { PrefsRepository(context).getPrefs() }.first == 1 }
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun `the view model reads each stored preference under its own key`() {
        runBlocking { PrefsRepository(context).savePrefs(0, false, true) }
        val datas = PrefsDatas(PrefsRepository(context))
        waitUntil { datas.prefsStatus.value }
        assertEquals(false, datas.prefsValue.value)
    }

    @Test
    fun `back with an unsaved change warns, and leaving drops the change`() {
        pick(1)
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(main.getString(R.string.back_without_save), Host.dialogMessage())
        press(AlertDialog.BUTTON_POSITIVE)
        waitUntil { main.findViewById<View>(R.id.ViewPager).visibility == View.VISIBLE }
        assertEquals(false, prefs.prefsDatas.changesOrFalse())
        assertEquals(0, runBlocking { PrefsRepository(context).getPrefs() }.first)
    }
}
