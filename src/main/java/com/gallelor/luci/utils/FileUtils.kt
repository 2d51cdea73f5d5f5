package com.gallelor.luci.utils

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Register a file picker for the fragment.
 *
 * this designed to be used like the deprecated [Fragment.startActivityForResult]: Other [Fragments][Fragment] can share the same contract,
 * but need to provide a callback lambda.
 */
fun Fragment.registerFilePicker() : (Array<String>, (Uri?)->Unit)->Unit{

    // Only the most recent callback is kept, so a second launch before the first result arrives
    // sends that first result to the second callback.
    var callback: ((Uri?) -> Unit)? = null

    // registerForActivityResult must be called before the fragment is created, so this extension
    // has to run during initialization, not on click.
    val launcher = registerForActivityResult(ActivityResultContracts.OpenDocument()){ uri: Uri? -> callback?.invoke(uri) }

    return { inputs: Array<String>, documentCallback ->
        callback = documentCallback
        launcher.launch(inputs)
    }
}
