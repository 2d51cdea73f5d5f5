package com.gallelor.luci.compose.components

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max

/**
 * Calculates the position of a tooltip popup according to the best space available.
 */
internal data class TooltipPositionProvider(
    val contentOffset: DpOffset,
    val density: Density,
    val onPositionCalculated: (IntRect, IntRect) -> Unit = { _, _ -> },
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // The tooltip will be positioned well inside the window. For this purpose, we'll use a
        // 48dp margin vertically
        val marginPx = with(density) { 48.dp.roundToPx() }

        // Offsets are rounded to whole pixels once so every candidate uses the same values.
        val contentOffsetXPx = with(density) { contentOffset.x.roundToPx() }
        val contentOffsetYPx = with(density) { contentOffset.y.roundToPx() }

        /**
         * First, try with positioning to the right of the anchor. If that doesn't work, try to
         * position it to the left. If that fails as well, snap it to a window edge. If nothing
         * fits, use the left position. The order is inverted for RTL layout direction.
         */
        val popupWidth = popupContentSize.width
        val popupHeight = popupContentSize.height
        val windowWidth = windowSize.width
        val windowHeight = windowSize.height
        val anchorLeft = anchorBounds.left
        val anchorRight = anchorBounds.right
        val anchorTop = anchorBounds.top
        val anchorBottom = anchorBounds.bottom

        // A candidate is accepted only if the popup lies entirely within 0..windowWidth; otherwise
        // the flipped left-side position is used even if it overflows.
        val poxXWhenLtR = anchorLeft + contentOffsetXPx
        val poxXWhenLtRFitsFlipped = anchorRight - contentOffsetXPx - popupWidth
        // Snaps to the left edge when the anchor starts off-screen to the left, otherwise to the
        // right edge.
        val poxXWhenLtRFitsFallback = if (anchorLeft < 0) 0 else windowWidth - popupWidth

        val ltrCandidates = sequenceOf(poxXWhenLtR,poxXWhenLtRFitsFlipped,poxXWhenLtRFitsFallback)

        val posXWhenRtL = anchorRight - contentOffsetXPx - popupWidth
        val posXWhenRtLFitFlipped = anchorLeft + contentOffsetXPx
        val posXWhenRtLFitFallback = if (anchorRight > windowWidth) windowWidth - popupWidth else 0

        val rtlCandidates = sequenceOf(posXWhenRtL, posXWhenRtLFitFlipped, posXWhenRtLFitFallback)

        val posX = if (layoutDirection == LayoutDirection.Ltr) {
            ltrCandidates
        } else {
            rtlCandidates
        }.firstOrNull { x ->
            x >= 0 && x + popupWidth <= windowWidth
        } ?: poxXWhenLtRFitsFlipped

        // Prefer below the anchor, then above it, then centered on its top edge, then snapped
        // to the bottom margin; fall back to above the anchor
        val posYBelowAnchor = max(anchorBottom + contentOffsetYPx, marginPx)
        val posYAboveAnchor = anchorTop - contentOffsetYPx - popupHeight
        // Centres the popup vertically on the anchor's top edge, e.g. top 300 and height 100 give
        // 250.
        val posYTopSnapped = anchorTop - popupHeight / 2
        val posYBottomSnapped =
            windowHeight - popupHeight - marginPx

        // Each candidate must keep both edges at least marginPx inside the window; e.g. a 1000px
        // window with 100px margin and 200px popup accepts y in 100..700.
        val posY = sequenceOf(
            posYBelowAnchor,
            posYAboveAnchor,
            posYTopSnapped,
            posYBottomSnapped
        ).firstOrNull { y ->
            y >= marginPx &&
                    y + popupHeight <= windowHeight - marginPx
        } ?: posYAboveAnchor

        val contentBounds = IntRect(
            posX,
            posY,
            posX + popupWidth,
            posY + popupHeight
        )

        // Reports the anchor and final popup rectangle, in window pixels, after every placement.
        onPositionCalculated(
            anchorBounds,
            contentBounds
        )

        return IntOffset(posX, posY)
    }
}
