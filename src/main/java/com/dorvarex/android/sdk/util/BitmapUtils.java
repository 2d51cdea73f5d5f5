package com.dorvarex.android.sdk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils
{
    /**
     * Calculates the largest power-of-two sample size that keeps both decoded dimensions
     * at least as large as the requested ones.
     *
     * @param options the options
     * @param reqWidth the requested width
     * @param reqHeight the requested height
     * @return The calculated size for sample
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight )
    {
        // image raw height and width
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, 2000x1000 requested at 500x250 doubles the size to 2, then 4, then stops,
        // decoding to 500x250.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes a resource bitmap, sampled down toward the requested size.
     *
     * @param res The resources
     * @param resId The resources identifier used
     * @param reqWidth The requested width
     * @param reqHeight The requested height
     * @return The bitmap
     */
    public static Bitmap decodeSampledBitmapFromResource( Resources res, int resId, int reqWidth, int reqHeight )
    {
        // first decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource( res, resId, options );

        // calculates inSampleSize
        options.inSampleSize = calculateInSampleSize( options, reqWidth, reqHeight );

        // This must be reset, or the second decode also returns no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource( res, resId, options );
    }

    public static Bitmap resizeAndKeepAspectRatio (Bitmap originalImage, int newFullWidth, int newFullHeight) {
        int newWidth = newFullWidth;
        int newHeight = newFullHeight;

        // A non-positive target returns the original bitmap unscaled.
        if (newFullWidth > 0 && newFullHeight > 0) {
            float width = originalImage.getWidth();
            float height = originalImage.getHeight();
            // For example, 400x200 into 100x100 has ratio 2, so width limits the result and it
            // becomes 100x50. Int casts truncate.
            float ratio = width / height;

            //determine if width or height is the constraint
            if (((float) newFullWidth / (float) newFullHeight) > ratio) {
                //height is the constraint, adjust width
                newWidth = (int) (newHeight * ratio);
            } else {
                //width is the constraint, adjust height
                newHeight = (int) (newWidth / ratio);
            }

            // This produces a new bitmap, and the original is not recycled here.
            originalImage = Bitmap.createScaledBitmap( originalImage, newWidth, newHeight, true );
        }

        return originalImage;
    }
}
