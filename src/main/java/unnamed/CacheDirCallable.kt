/*
 * Supplies the application's cache directory, taken from the FacebookSdk application context,
 * whenever call() runs.
 */
package unnamed

import com.facebook.FacebookSdk
import java.io.File
import java.util.concurrent.Callable

class CacheDirCallable : Callable<File> {
    override fun call(): File? {
        return FacebookSdk.getApplicationContext().cacheDir
    }
}
