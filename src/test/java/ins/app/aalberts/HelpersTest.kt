/*
 * Checks HelperDialog's single popup through its states and button answers. It also inflates each
 * binding class's layout, so a binding that needs a view its layout lacks fails the test. Popup
 * state is read through Host, which looks only at the latest dialog that is showing.
 */
package ins.app.aalberts

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ins.app.aalberts.Host.dialog
import ins.app.aalberts.Host.idle
import ins.lib.aalberts.dialog.HelperDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// What every screen rests on: the popups, and the layouts behind the binding classes
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(R.style.Theme_BASE_INS_BY_MSA) }

    /**
     * Both helpers read the popup that is currently showing and fail when there is none.
     */
    private fun shown(button: Int) = dialog()!!.getButton(button).visibility == View.VISIBLE
    private fun loading() = dialog()!!.findViewById<View>(R.id.progress_bar)!!.visibility == View.VISIBLE

    @Test
    fun `popups show ok, yes and no, or loading, and report the button pressed`() {
        val answers = mutableListOf<Boolean>()
        HelperDialog.show(activity, "Title", "Loading")
        idle()
        // The order is positive button, negative button, progress bar: a loading popup has no
        // buttons, only the bar.
        assertEquals(listOf(false, false, true), listOf(shown(AlertDialog.BUTTON_POSITIVE), shown(AlertDialog.BUTTON_NEGATIVE), loading()))
        // A later show updates the same popup
        HelperDialog.show(activity, "Title", "Sure?", isYesNo = true, closeOnClick = false) { answers += it }
        assertEquals(listOf(true, true, false), listOf(shown(AlertDialog.BUTTON_POSITIVE), shown(AlertDialog.BUTTON_NEGATIVE), loading()))
        // closeOnClick set to false keeps the popup open after No.
        Host.press(AlertDialog.BUTTON_NEGATIVE)
        assertNotNull(dialog())
        HelperDialog.show(activity, "Title", "Done", isConfirmable = true) { answers += it }
        assertEquals(listOf(true, false, false), listOf(shown(AlertDialog.BUTTON_POSITIVE), shown(AlertDialog.BUTTON_NEGATIVE), loading()))
        Host.press(AlertDialog.BUTTON_POSITIVE)
        // This show left closeOnClick unset, and the OK press closed the popup.
        assertNull(dialog())
        // No reported false and OK reported true.
        assertEquals(listOf(false, true), answers)

        HelperDialog.show(activity, "Title", "Loading")
        HelperDialog.dismiss(activity)
        // idle lets the dismissal run on the main looper before the check.
        idle()
        assertNull(dialog())
        activity.finish()
        // A finished activity gets no popup shown, and the call must not throw.
        HelperDialog.show(activity, "Title", "Too late")
        assertFalse(dialog()?.isShowing ?: false)
    }

    @Test
    fun `every layout has the views that its binding class looks up`() {
        for (name in listOf("CustomDialogLayout", "LogsLayout", "MainLayout", "MenuHeader", "PairingLayout", "PrefsLayout",
                "QrLayout", "SnackbarLayout", "SplashScreen", "SplashScreenLand", "StatusAsset", "StatusTracer",
                "UnpairingAsset", "UnpairingTracer", "UserConnectLayout")) {
            // Reflection reaches each generated binding's static inflate. A binding whose layout
            // lacks a required view throws, which surfaces as an InvocationTargetException and
            // fails the test.
            Class.forName("ins.app.aalberts.databinding.${name}Binding")
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, activity.layoutInflater)
        }
    }
}
