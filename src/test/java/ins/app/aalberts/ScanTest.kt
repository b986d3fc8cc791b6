package ins.app.aalberts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import ins.app.aalberts.Host.click
import ins.app.aalberts.Host.dialogMessage
import ins.app.aalberts.Host.idle
import ins.app.aalberts.Host.open
import ins.app.aalberts.Host.press
import ins.app.aalberts.Host.screen
import ins.app.aalberts.fragment.Pairing
import ins.app.aalberts.fragment.StatusAsset
import ins.app.aalberts.fragment.StatusTracer
import ins.app.aalberts.scanner.QrScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The scan screen, with typed entry (Robolectric has no camera)
@RunWith(RobolectricTestRunner::class)
class ScanTest : ServerTest() {
    private val main by lazy { Host.startLoggedIn() }

    /** Taps the page's camera button and starts the scan screen that the page asks for. */
    private fun scan(page: Fragment, button: Int): Pair<Intent, QrScan> {
        click(page, button)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        return request to Robolectric.buildActivity(QrScan::class.java, request).setup().get()
    }

    private fun enter(scan: QrScan, text: String) {
        scan.findViewById<EditText>(R.id.addSn).setText(text)
        scan.findViewById<Button>(R.id.validSn).performClick()
        idle()
    }

    @Test
    fun `a typed tracer comes back to the page's field and to the other pages`() {
        val page = screen<StatusTracer>(main)
        val (request, scan) = scan(page, R.id.camera_button)
        enter(scan, "ab12cd34")
        assertTrue(scan.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        idle()
        assertEquals("AB12CD34", page.requireView().findViewById<EditText>(R.id.Sn_scanned).text.toString())
        open(main, R.id.pairingMenu)
        assertEquals("AB12CD34", screen<Pairing>(main).requireView().findViewById<EditText>(R.id.Sn_scanned).text.toString())
    }

    @Test
    fun `the camera button of a page shown again starts the scan screen`() {
        for (item in listOf(R.id.pairingMenu, R.id.unpairTracerMenu, R.id.statutTracerMenu, R.id.statutAssetMenu,
                R.id.unpairAssetMenu, R.id.statutTracerMenu, R.id.pairingMenu)) open(main, item)
        val (request, _) = scan(screen<Pairing>(main), R.id.camera_button_tracer)
        assertEquals(QrScan::class.java.name, request.component?.className)
    }

    @Test
    fun `tracer mode wants 8 hex digits, asset mode takes any text`() {
        val (_, tracerScan) = scan(screen<StatusTracer>(main), R.id.camera_button)
        enter(tracerScan, "ab12xyz")
        assertEquals(tracerScan.getString(R.string.invalid_sn), dialogMessage())
        assertEquals("ab12", tracerScan.findViewById<EditText>(R.id.addSn).text.toString())
        assertFalse(tracerScan.isFinishing)

        open(main, R.id.statutAssetMenu)
        val (_, assetScan) = scan(screen<StatusAsset>(main), R.id.camera_button)
        enter(assetScan, "Pump 7/b")
        assertTrue(assetScan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(assetScan).resultCode)
        assertEquals("PUMP 7/B", shadowOf(assetScan).resultIntent.getStringExtra("asset"))
    }

    @Test
    fun `torch and zoom do nothing before a camera is bound`() {
        val (_, scan) = scan(screen<StatusTracer>(main), R.id.camera_button)
        for (button in listOf(R.id.torch, R.id.zoomPlus, R.id.zoomMinus)) scan.findViewById<View>(button).performClick()
        assertFalse(scan.isFinishing)
    }

    @Test
    fun `a refused camera permission explains and closes the screen`() {
        val packageManager = shadowOf(main.packageManager)
        for ((askable, button) in listOf(false to AlertDialog.BUTTON_NEGATIVE, false to AlertDialog.BUTTON_POSITIVE, true to AlertDialog.BUTTON_POSITIVE)) {
            packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, askable)
            val (_, scan) = scan(screen<StatusTracer>(main), R.id.camera_button)
            val asked = shadowOf(scan).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            idle()
            val message = if (askable) R.string.permission_denied else R.string.permission_denied_settings
            assertEquals(scan.getString(message), dialogMessage())
            press(button)
            assertTrue(scan.isFinishing)
            // Settings opens on the app's page
            if (!askable && button == AlertDialog.BUTTON_POSITIVE)
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(scan).nextStartedActivity.action)
        }
    }
}
