/*
 * Shows a camera preview, reads barcodes from it and also accepts a typed serial, then returns the
 * chosen value to the calling activity as a result extra. onCreate registers the permission
 * launcher and wires the buttons, then posts a permission check that either requests CAMERA or
 * calls startCamera directly. startCamera binds a preview and an analysis use case to the back
 * camera. analyzeImage scans each frame on a single-thread executor and hands a match to saveSn,
 * which sets the result and closes the screen. The fromAsset extra picks the result key and
 * whether input is limited to 8 hexadecimal characters.
 */
package ins.app.aalberts.scanner

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputFilter
import android.view.MotionEvent
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import ins.app.aalberts.R
import ins.app.aalberts.databinding.QrLayoutBinding
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class QrScan : AppCompatActivity() {

    private lateinit var binding: QrLayoutBinding
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Assigned only when binding succeeds in startCamera, so every click listener that touches it
     * checks isInitialized first.
     */
    private lateinit var camera: Camera

    private lateinit var options: ActivityOptions

    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>

    private val neededPermissions = arrayOf(Manifest.permission.CAMERA)


    private var isTorch = false
    private var fromAsset = false

    /**
     * Overwritten with 2.0 in onCreate before the camera starts, then moved in steps of 2 by the
     * zoom buttons.
     */
    private var zoom = 1.0f
    /**
     * Holds the last value passed to saveSn from a scan, so the same code seen again in later
     * frames is not saved again.
     */
    private var lastScan = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Selects asset mode (any text, "asset" key) or tracer mode (8 hex characters, "tracer"
        // key).
        fromAsset = intent.getBooleanExtra("fromAsset", false)

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity reaches STARTED.
        permissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val allGranted = permissions.values.all { it }
            // Check if any permission is denied without rationale (permanently denied)
            val permanentlyDenied = neededPermissions.any {
                // After a refused request, a false rationale flag means the system will no longer
                // show the prompt, so only the settings page can grant it.
                !ActivityCompat.shouldShowRequestPermissionRationale(this, it)
            }
            // Three outcomes: refused with no prompt left opens the settings dialog, refused
            // otherwise shows a plain warning, and all granted starts the camera.
            if (!allGranted && permanentlyDenied) {
                // Show dialog directing to Settings
                showEventDialog(
                    title = getString(R.string.warning),
                    message = getString(R.string.permission_denied_settings),
                    isYesNo = true,
                    positiveMSG = getString(R.string.settings),
                    negativeMSG = getString(R.string.cancel),
                    closeOnClick = true
                ) { confirmed ->
                    if (confirmed) {
                        // Open app settings page
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        ).apply {
                            // Settings opens in its own task, and this screen closes right after,
                            // so returning from settings lands back on the caller.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                        closeQrScan()
                    } else {
                        // "Cancel" chosen: close the scan screen
                        closeQrScan()
                    }
                }
            } else if (!allGranted) {
                // Permission denied: inform the user and close
                showEventDialog(
                    title = getString(R.string.warning),
                    message = getString(R.string.permission_denied),
                    isConfirmable = true,
                    positiveMSG = getString(R.string.ok),
                    closeOnClick = true
                ) {
                    // The screen cannot work without the camera, so acknowledging the warning
                    // closes it.
                    closeQrScan()
                }
            } else {
                // Permission granted - start camera
                startCamera()
            }
        }

        binding = QrLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        options = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.slide_in_top,
            R.anim.slide_out_bottom,
        )

        // Back is routed through closeQrScan so it gets the same fade transition as the back
        // button.
        onBackPressedDispatcher.addCallback(this) {
            closeQrScan()
        }

        // Set before the permission check posts, so startCamera applies a 2x ratio when it binds.
        zoom = 2.0f
        binding.scanBack.setOnClickListener {
            closeQrScan()
        }
        // The torch icon and isTorch are flipped together after each enableTorch call, so the icon
        // follows the last requested state.
        binding.torch.setOnClickListener {
            if (!::camera.isInitialized) return@setOnClickListener
            if (isTorch) {
                activateTorch(false)
                binding.torch.setBackgroundResource(R.drawable.ic_torch_off)
                isTorch = false
            } else {
                activateTorch(true)
                binding.torch.setBackgroundResource(R.drawable.ic_torch_on)
                isTorch = true
            }
        }
        // camera is only assigned in startCamera, so until binding has completed these buttons
        // (and the torch) do nothing.
        binding.zoomPlus.setOnClickListener {
            if (!::camera.isInitialized) return@setOnClickListener
            // If no zoom state is available yet the maximum falls back to 1.0, and since zoom is
            // at least 2 this blocks zooming in. With a maximum of 8, presses go 2, 4, 6, 8, then
            // stop because 10 exceeds 8.
            val maxZoom = camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1.0f
            val cameraControl = camera.cameraControl

            if (zoom + 2.0f <= maxZoom) {
                zoom += 2.0f
                cameraControl.setZoomRatio(zoom)
            }
        }
        binding.zoomMinus.setOnClickListener {
            if (!::camera.isInitialized) return@setOnClickListener
            val cameraControl = camera.cameraControl
            // Stepping down from 4 reaches 2 and then stops, so the buttons never set a ratio
            // below 2.
            if (zoom > 2) {
                zoom -= 2.0f
                cameraControl.setZoomRatio(zoom)
            }
        }
        // Initialize the executor (shut down in onDestroy)
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Input filters for input field: only hexadecimal characters
        val filter = InputFilter { source, start, end, _, _, _ ->
            if (source.isEmpty()) null
            else source.subSequence(start, end).filter { it.isDigit() || it.lowercaseChar() in 'a'..'f' }
        }

        // In tracer mode the hex filter runs before the length cap. Pasting "1G2h3" keeps only
        // "123", since G and h are outside 0-9 and a-f. An empty source (a deletion) returns null
        // and is accepted unchanged.
        if(!fromAsset) {
            binding.addSn.filters = arrayOf(
                filter,
                InputFilter.LengthFilter(8)
            )
        }
        binding.addSn.isSingleLine = true
        // Button logic
        binding.validSn.setOnClickListener {
            // Uppercasing with Locale.ROOT makes "ab12cd34" become "AB12CD34" whatever the device
            // locale is.
            val sn = binding.addSn.text.toString().uppercase(Locale.ROOT)
            // In tracer mode a value shorter than 8 shows the default dialog, whose message is the
            // invalid serial warning.
            if (!fromAsset && sn.length != 8) {
                showEventDialog(isConfirmable = true)
            } else {
                saveSn(sn)
            }
        }

        // Deferred onto the root view's queue, so the permission request or camera start runs
        // after the content view is set.
        binding.rootView.post {
            val needRequest = neededPermissions.any { permission ->
                ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
            }
            if (needRequest) {
                permissionsLauncher.launch(neededPermissions)
            } else {
                // permissions already granted
                startCamera()
            }
        }
    }

    /**
     * The defaults make a bare call show the invalid serial warning, which is how the validate
     * button uses it.
     */
    private fun showEventDialog(
        title: String = getString(R.string.warning),
        message: String= getString(R.string.invalid_sn),
        isConfirmable: Boolean = false,
        isYesNo: Boolean = false,
        positiveMSG : String = getString(R.string.ok),
        negativeMSG : String = getString(R.string.cancel),
        closeOnClick: Boolean = true,
        onConfirm: ((Boolean) -> Unit)? = null
    ) {
        HelperDialog.show(
            activity = this,
            title = title,
            message = message,
            isConfirmable = isConfirmable,
            isYesNo = isYesNo,
            positiveMSG = positiveMSG,
            negativeMSG = negativeMSG,
            closeOnClick = closeOnClick,
            onConfirm = onConfirm
        )
    }

    /**
     * Shared by the validate button and the scanner. It logs the value, stores it under "asset" or
     * "tracer" depending on mode, returns RESULT_OK and closes.
     */
    private fun saveSn(sn : String) {
        val output = Intent()
        HelperLogs.addLog(this,
            "QrScan",
            "Device scanned : $sn : isAsset : $fromAsset")
        if(fromAsset) {
            output.putExtra("asset", sn)
        }
        else {
            output.putExtra("tracer", sn)
        }
        setResult(Activity.RESULT_OK, output)
        closeQrScan()
    }

    @OptIn(ExperimentalGetImage::class)
    private fun analyzeImage(imageProxy: ImageProxy) {
        // A frame without an image is closed right away, because ImageAnalysis delivers no new
        // frames while one is still open.
        val mediaImage = imageProxy.image ?: return imageProxy.close()
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        // A new client is made for each frame and closed in the complete listener below.
        val scanner = BarcodeScanning.getClient()
        scanner.process(image)
            .addOnSuccessListener { barcodes ->
                for (barcode in barcodes) {
                    // The success listener runs on the main thread, as Task listeners do without
                    // an executor, so lastScan is only touched there.
                    val raw = barcode.rawValue ?: continue
                    // In tracer mode only values containing ';' count, and their first 8
                    // characters are kept: "1A2B3C4D;X" gives "1A2B3C4D". The loop stops at the
                    // first such barcode, even if it repeats lastScan. In asset mode the whole raw
                    // value is used and there is no break.
                    if (!fromAsset && raw.contains(";")) {
                        val tracer = raw.take(8)
                        if (tracer != lastScan) {
                            lastScan = tracer
                            saveSn(tracer)
                        }
                        break
                    } else {
                        if (fromAsset && raw != lastScan) {
                            lastScan = raw
                            saveSn(raw)
                        }
                    }
                }
            }

            .addOnFailureListener {

            }
            .addOnCompleteListener {
                // Closing here covers both success and failure, so the next frame and this
                // frame's scanner client are always released.
                imageProxy.close()
                scanner.close()
            }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            // get() runs inside the future's own listener, so the result is already there and the
            // call does not block.
            val cameraProvider = cameraProviderFuture.get()

            val previewView = findViewById<PreviewView>(R.id.cameraPreview)
            previewView.scaleType = PreviewView.ScaleType.FILL_CENTER

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            // KEEP_ONLY_LATEST drops frames that arrive while analyzeImage still holds one, so
            // slow scans skip frames rather than queue them.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .also {
                    it.setAnalyzer(cameraExecutor) { imageProxy ->
                        analyzeImage(imageProxy)
                    }
                }

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Clears any earlier bindings so the back camera can take both use cases.
                cameraProvider.unbindAll()
                // If this throws, camera stays uninitialized, the zoom and torch buttons stay
                // inert, and the failure is only logged.
                camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageAnalyzer
                )

                // Set zoom ratio here
                val cameraControl = camera.cameraControl
                cameraControl.setZoomRatio(zoom)

                // On ACTION_UP the touch position is turned into a metering point for
                // tap-to-focus, cancelled after one second. Returning true consumes every touch on
                // the preview.
                previewView.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        val factory = previewView.meteringPointFactory
                        val point = factory.createPoint(motionEvent.x, motionEvent.y)
                        val action = FocusMeteringAction.Builder(point)
                            .setAutoCancelDuration(1, TimeUnit.SECONDS)
                            .build()
                        val future = cameraControl.startFocusAndMetering(action)
                        future.addListener({

                        }, ContextCompat.getMainExecutor(this))
                    }
                    true
                }
            } catch (e: Exception) {
                HelperLogs.addLog(this, "QrScan", "Camera binding failed : $e")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun activateTorch(activate: Boolean) {
        // Relies on the caller's isInitialized check, since camera is lateinit.
        camera.cameraControl.enableTorch(activate)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the thread that runs analyzeImage once the activity is destroyed.
        cameraExecutor.shutdown()
    }

    private fun closeQrScan() {
        // The activity finishes first, then the exit animation is chosen for the running API
        // level.
        finish()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34 and above the close transition is set here. Older versions use the
            // pending-transition call right after finish.
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.fade_in, R.anim.fade_out)
        }
        else  {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }


}
