// Stands in for the device camera and the barcode decoder behind it: one camera frame showing a barcode, already decoded.
package standin.device.camera

import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource

/**
 * A 640x480 frame in which the decoder found [value] printed as a [barcodeFormat] barcode. A scanning screen gets
 * [barcodes] for it as the decoder's answer and closes the frame when done with it.
 */
class BarcodeFrame(private val value: String, private val barcodeFormat: Int = Barcode.FORMAT_UPC_A) : ImageProxy {

    val barcodes: List<Barcode> = listOf(Barcode(Decoded()))

    var closed = false
        private set

    private var cropRect = Rect(0, 0, WIDTH, HEIGHT)

    override fun close() {
        closed = true
    }

    override fun getCropRect() = cropRect

    override fun setCropRect(rect: Rect?) {
        cropRect = rect ?: Rect(0, 0, WIDTH, HEIGHT)
    }

    override fun getFormat() = android.graphics.ImageFormat.YUV_420_888

    override fun getHeight() = HEIGHT

    override fun getWidth() = WIDTH

    /**
     * No planes, unlike a camera's YUV_420_888 frame, which always has three, so pixel reads find
     * nothing.
     */
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf()

    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }

    /**
     * Null here, whereas a CameraX camera frame gives its Image.
     */
    override fun getImage(): Image? = null

    /** The decoder's reading of the code: its text and format, across the middle of the frame. */
    private inner class Decoded : BarcodeSource {
        override fun getFormat(): Int = barcodeFormat
        override fun getValueType() = Barcode.TYPE_PRODUCT
        override fun getBoundingBox() = Rect(80, 200, 560, 280)
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
        override fun getDisplayValue() = value
        override fun getRawValue() = value
        override fun getRawBytes() = value.toByteArray()
        override fun getCornerPoints() = arrayOf(Point(80, 200), Point(560, 200), Point(560, 280), Point(80, 280))
    }

    private companion object {
        const val WIDTH = 640
        const val HEIGHT = 480
    }
}
