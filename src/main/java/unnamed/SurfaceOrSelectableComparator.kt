/*
 * Comparator with two modes. Mode 0 orders DeferrableSurface objects by a rank taken from the
 * Class held in h: Preview ranks 0, MediaCodec or VideoCapture ranks 2, and every other class
 * ranks 1. The result is the difference of the two ranks, so Preview against VideoCapture gives 0
 * - 2 = -2. Any other mode orders Selectable items by their positions within the target
 * LayoutCoordinates.
 */
package unnamed

import android.media.MediaCodec
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.core.impl.DeferrableSurface
import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class SurfaceOrSelectableComparator(private val mode: Int, private val target: Any) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            0 -> {
                // Video surfaces sort last, preview surfaces first.
                val containerClass: Class<*> = (o1 as DeferrableSurface).h
                val value1 = if (containerClass != MediaCodec::class.java && containerClass != VideoCapture::class.java) (if (containerClass == Preview::class.java) 0 else 1) else 2
                val containerClass1: Class<*> = (o2 as DeferrableSurface).h
                return value1 - (if (containerClass1 != MediaCodec::class.java && containerClass1 != VideoCapture::class.java) (if (containerClass1 == Preview::class.java) 0 else 1) else 2)
            }
            else -> {
                val containerCoordinates = target as LayoutCoordinates
                val firstCoordinates = (o1 as Selectable).getLayoutCoordinates()
                val secondCoordinates = (o2 as Selectable).getLayoutCoordinates()
                // A selectable whose coordinates are null is placed at the origin, so it sorts
                // before items at positive offsets.
                val firstPosition = if (firstCoordinates != null) containerCoordinates.localPositionOf(firstCoordinates, Offset.Zero) else Offset.Zero
                val secondPosition = if (secondCoordinates != null) containerCoordinates.localPositionOf(secondCoordinates, Offset.Zero) else Offset.Zero
                // Order by row first, then by horizontal position within the row.
                return if (firstPosition.y == secondPosition.y) compareValues(firstPosition.x, secondPosition.x) else compareValues(firstPosition.y, secondPosition.y)
            }
        }
    }
}
