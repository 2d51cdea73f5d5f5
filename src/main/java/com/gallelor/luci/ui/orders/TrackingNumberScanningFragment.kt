package com.gallelor.luci.ui.orders

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.gallelor.luci.databinding.FragmentTrackingNumberScanningBinding
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import timber.log.Timber
import unnamed.CarrierChipListener
import unnamed.ImageProxyCloser
import unnamed.TrackingScannerClickListener

/**
 * Scans the tracking number of a shipping label with the camera (or takes it typed in), works out
 * the carrier from it and goes back to the order's shipping details with both.
 */
class TrackingNumberScanningFragment : Fragment() {

    /**
     * The carriers a tracking number can be told apart for; label is the name the order keeps.
     */
    enum class Carrier(val label: String) {
        UPS("UPS"),
        USPS("USPS"),
        FEDEX("FedEx"),
        OTHER("Other")
    }

    var binding: FragmentTrackingNumberScanningBinding? = null

    var flashOn = false
    var camera: Camera? = null
    var vibrator: Vibrator? = null

    /**
     * Frames are analyzed one at a time, the latest first; a decoded barcode clears the analyzer.
     */
    val imageAnalysis: Lazy<ImageAnalysis> = lazy {
        // With keep-only-latest, frames arriving while one is analyzed are dropped, so a slow scan
        // never builds a queue.
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }

    /**
     * Registered as a property so it exists before the fragment starts, as the result API
     * requires. A denial starts no camera.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startCamera()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cast to nullable because the service lookup may return null.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrackingNumberScanningBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 0 toggles the torch, 1 opens the manual entry dialog
        binding!!.flashButton.setOnClickListener(TrackingScannerClickListener(this, 0))
        binding!!.enterTrackingNumberButton.setOnClickListener(TrackingScannerClickListener(this, 1))

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Checking first avoids building an ImageAnalysis only to clear it when the camera never
        // started.
        if (imageAnalysis.isInitialized()) {
            imageAnalysis.value.clearAnalyzer()
        }
        camera = null
        binding = null
    }

    /**
     * Binds the preview and the barcode analysis to the view's lifecycle on the back camera. A
     * device without a usable camera leaves only the manual entry.
     */
    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            // The provider may become ready after the view is gone.
            val binding = binding ?: return@addListener
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.previewView.surfaceProvider)
                }
                imageAnalysis.value.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { frame ->
                    val mediaImage = frame.image
                    // Every frame must be closed, or no further frame is delivered; a frame
                    // without an image is closed at once.
                    if (mediaImage == null) {
                        frame.close()
                    } else {
                        // Failure and cancellation close the frame too, so a bad scan does not
                        // stall analysis.
                        BarcodeScanning.getClient()
                            .process(InputImage.fromMediaImage(mediaImage, frame.imageInfo.rotationDegrees))
                            .addOnSuccessListener(CarrierChipListener(this, 0, frame))
                            .addOnFailureListener(ImageProxyCloser(frame))
                            .addOnCanceledListener(ImageProxyCloser(frame))
                    }
                }
                // Drops earlier bindings so a second start rebinds instead of failing on use cases
                // already bound.
                provider.unbindAll()
                camera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis.value)
            } catch (e: Exception) {
                // Any failure here is only logged; the manual entry button still works.
                Timber.e(e, "Camera unavailable")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
