/*
 * Runs the barcode scanning screen. When the view is created, it requests camera permission if
 * needed, then binds a back-camera preview and an ImageAnalysis use case to the view's lifecycle.
 * The analyzer is a BarcodeImageAnalyzer given this fragment, and the two buttons use
 * BarcodeScanningClickListener with this fragment and a mode number. The ImageAnalysis is created
 * once per fragment and outlives view recreation, so onDestroyView clears its analyzer and drops
 * the binding and the camera.
 */
package com.gallelor.luci.ui.barcode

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
import androidx.fragment.app.activityViewModels
import com.gallelor.luci.databinding.FragmentBarcodeScanningBinding
import timber.log.Timber
import unnamed.BarcodeImageAnalyzer
import unnamed.BarcodeScanningClickListener

/**
 * Shows the camera preview and hands every barcode the analyzer decodes to the barcode view model;
 * a barcode can also be typed in.
 */
class BarcodeScanningFragment : Fragment() {

    /**
     * Scoped to the activity, so the same BarcodeViewModel instance is shared with the activity
     * and with other fragments that use activityViewModels.
     */
    private val viewModelLazy = activityViewModels<BarcodeViewModel>()

    private var _binding: FragmentBarcodeScanningBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding: FragmentBarcodeScanningBinding
        get() = _binding!!

    var torchOn = false
    var camera: Camera? = null
    var vibrator: Vibrator? = null

    /**
     * Frames are analyzed one at a time, the latest first; a decoded barcode clears the analyzer.
     */
    val imageAnalysisLazy: Lazy<ImageAnalysis> = lazy {
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, as
     * ActivityResult registration requires. A denial starts nothing and leaves only manual entry.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startCamera()
    }

    fun getViewModel(): BarcodeViewModel = viewModelLazy.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast to Vibrator? lets a null service through without throwing.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBarcodeScanningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 0 toggles the torch, 1 opens the manual entry dialog
        binding.flashButton.setOnClickListener(BarcodeScanningClickListener(this, 0))
        binding.enterBarcodeButton.setOnClickListener(BarcodeScanningClickListener(this, 1))
        // The screen starts with the progress bar hidden.
        setProcessing(false)

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The check means a view destroyed before the camera started does not create an
        // ImageAnalysis just to clear it.
        if (imageAnalysisLazy.isInitialized()) {
            imageAnalysisLazy.value.clearAnalyzer()
        }
        camera = null
        _binding = null
    }

    fun setProcessing(processing: Boolean) {
        binding.progressBar.visibility = if (processing) View.VISIBLE else View.GONE
    }

    /**
     * Binds the preview and the barcode analysis to the view's lifecycle on the back camera. A
     * device without a usable camera leaves only the manual entry.
     */
    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            // The provider future can complete after the view is gone; this check keeps the
            // listener from binding to a destroyed view.
            val binding = _binding ?: return@addListener
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.previewView.surfaceProvider)
                }
                val imageAnalysis = imageAnalysisLazy.value
                // With the main executor, the analyzer runs on the main thread.
                imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext()), BarcodeImageAnalyzer(this))
                // Unbinding first keeps use cases from an earlier start from staying bound
                // alongside the new ones.
                provider.unbindAll()
                // Binding to viewLifecycleOwner rather than to the fragment makes the camera stop
                // with the view.
                camera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
            } catch (e: Exception) {
                Timber.e(e, "Camera unavailable")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
