/*
 * Contract for picking an image. It launches a chooser over ACTION_GET_CONTENT for any image type,
 * offers a gallery ACTION_PICK intent as an extra choice, and returns the chosen URI. The String
 * input is not used.
 */
package com.gallelor.luci.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.gallelor.wayroo.R

class PickImage : ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent {
        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT).apply{
            type = "image/*"
        }

        val galleryPickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

        val intentChooserIntent = Intent.createChooser(photoPickerIntent, context.getString(R.string.select_image))
        // EXTRA_INITIAL_INTENTS places the gallery pick beside the content-picker targets in the
        // chooser.
        intentChooserIntent?.putExtra (Intent.EXTRA_INITIAL_INTENTS, arrayOf(galleryPickIntent))

        return intentChooserIntent
    }

    /**
     * Null means there is no shortcut result, so the chooser always launches.
     */
    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Uri?>? {
        return null
    }

    /**
     * A cancelled or failed pick, or a result with no intent, yields null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        return intent?.data
    }
}
