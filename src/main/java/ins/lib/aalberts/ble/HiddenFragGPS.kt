/*
 * Brings device location into a usable state from a fragment with no view of its own, and reports
 * the outcome as a LocationStatus. activateLocation stores the caller's callback. If any location
 * permission is missing, it requests the permissions. Otherwise it asks the Play services settings
 * client whether high-accuracy location is available. A grant re-enters activateLocation, and a
 * resolvable settings failure opens the system resolution dialog, whose return is judged by the
 * GPS provider state. Both launchers are registered in onCreate, so activateLocation needs the
 * fragment created and attached first.
 */
package ins.lib.aalberts.ble

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

class HiddenFragGPS : Fragment() {
    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    private var launcherGPS: ActivityResultLauncher<IntentSenderRequest>? = null

    /**
     * Holds the callback from the latest activateLocation call. Both launcher result paths report
     * through it, so a newer call redirects results still pending from an earlier one.
     */
    private var gpsEnabledCallback: ((LocationStatus) -> Unit)? = null

    private val neededPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) else arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionsLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { perms ->
                val allGranted = perms.values.all { it }
                // A denied permission with no rationale to show has been denied permanently
                val blocked = neededPermissions.filter { perms[it] == false }.any { perm ->
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(), perm
                    )
                }

                when {
                    // On grant the flow restarts through activateLocation, which now finds nothing
                    // missing and moves on to the settings check.
                    allGranted -> gpsEnabledCallback?.let { activateLocation(it) }
                    // A permanent denial gives GPS_ERROR. A denial that can still be asked again
                    // falls through to GPS_PERM.
                    blocked -> gpsEnabledCallback?.invoke(LocationStatus.GPS_ERROR)
                    else -> gpsEnabledCallback?.invoke(LocationStatus.GPS_PERM)
                }
            }

        launcherGPS =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                // The activity result code is ignored. After 200 ms on the main thread, only
                // whether the GPS provider is enabled decides between GPS_DISABLED and
                // GPS_ENABLED.
                Handler(Looper.getMainLooper()).postDelayed({
                    val locationManager =
                        requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                    if (!isGpsEnabled) {
                        gpsEnabledCallback?.invoke(LocationStatus.GPS_DISABLED)
                    } else {
                        gpsEnabledCallback?.invoke(LocationStatus.GPS_ENABLED)
                    }

                }, 200)
            }
    }

    fun activateLocation(onResult: (LocationStatus) -> Unit) {
        gpsEnabledCallback = onResult
        // Any one permission not granted is enough to trigger the request for the whole array.
        val missing = neededPermissions.any { p ->
            ActivityCompat.checkSelfPermission(requireContext(), p) !=
                    PackageManager.PERMISSION_GRANTED
        }

        if (missing) {
            permissionsLauncher.launch(neededPermissions)
            return
        }

        // This request uses high accuracy and a 5000 ms interval, and here it only describes the
        // settings to check. No location updates are requested with it.
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            5000L
        ).build()

        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()

        val settingsClient = LocationServices.getSettingsClient(requireContext())

        settingsClient.checkLocationSettings(settingsRequest)
            .addOnSuccessListener {
                onResult(LocationStatus.GPS_ENABLED)
            }
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    val req =
                        IntentSenderRequest.Builder(exception.resolution).build()
                    launcherGPS?.launch(req)
                } else {
                    // Failures that cannot be resolved report GPS_DISABLED at once, without any
                    // dialog.
                    onResult(LocationStatus.GPS_DISABLED)
                }
            }
    }


}
