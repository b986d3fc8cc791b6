/*
 * Checks what HiddenFragGPS.activateLocation reports for each answer to its location permission
 * request. activate builds a fresh activity holding the fragment and starts the check. It then
 * plays the system's part: it sets whether a rationale may be shown, grants the permissions when
 * asked to, and delivers the result.
 */
package ins.app.aalberts

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import ins.lib.aalberts.ble.HiddenFragGPS
import ins.lib.aalberts.ble.LocationStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The location check, run by an activity that holds HiddenFragGPS
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Runs activateLocation and answers its permission request; returns what it reports. */
    private fun activate(grant: Int, askable: Boolean = false): List<LocationStatus> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gps = HiddenFragGPS()
        // commitNow attaches the fragment at once, before it asks for permissions.
        activity.supportFragmentManager.beginTransaction().add(gps, "gps").commitNow()
        val results = mutableListOf<LocationStatus>()
        gps.activateLocation { results += it }
        val asked = shadowOf(activity).lastRequestedPermission
        // Fine and coarse location are asked for together, in that order.
        assertEquals(permissions.toList(), asked.requestedPermissions.toList())
        // A rationale flag of true means the user may still be asked, and with a denial this gives
        // GPS_PERM. A flag of false means the permission is blocked, which gives GPS_ERROR.
        for (permission in permissions) shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, askable)
        // Granting in the package manager as well makes later permission checks pass.
        if (grant == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(permissions.size) { grant })
        // The report may come only after main-looper or background work, so it is polled.
        Host.waitUntil { results.isNotEmpty() }
        return results
    }

    @Test
    fun `denied location permissions give GPS_PERM, blocked ones GPS_ERROR`() {
        assertEquals(listOf(LocationStatus.GPS_PERM), activate(PackageManager.PERMISSION_DENIED, askable = true))
        assertEquals(listOf(LocationStatus.GPS_ERROR), activate(PackageManager.PERMISSION_DENIED))
    }

    @Test
    fun `granted permissions go on to the settings check, which the host's missing Play services fail`() {
        assertEquals(listOf(LocationStatus.GPS_DISABLED), activate(PackageManager.PERMISSION_GRANTED))
    }
}
