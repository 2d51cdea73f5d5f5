package unnamed;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;

/** Wrappers around {@link ImageDecoder} / {@link AnimatedImageDrawable}. */
public abstract class ImageDecodingHelpers {

    /** Clears the post-processor. */
    public static void clearPostProcessor(ImageDecoder decoder) {
        // Passing null removes any post-processor set earlier on this decoder.
        decoder.setPostProcessor(null);
    }

    /** Makes an animated image drawable repeat forever. */
    public static void setRepeatForever(AnimatedImageDrawable drawable) {
        // REPEAT_INFINITE makes the animation loop until it is stopped explicitly.
        drawable.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
    }
}
