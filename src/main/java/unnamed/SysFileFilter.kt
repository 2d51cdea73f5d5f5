package unnamed

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern

/**
 * Accepts file names that do or do not start with `buffer`, or that match `cpu<N>`, depending on [mode].
 */
class SysFileFilter(val mode: Int) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        return when (mode) {
            // Mode 0 keeps names not starting with "buffer"; mode 1 keeps only those names.
            0 -> !name.startsWith("buffer")
            1 -> name.startsWith("buffer")
            else -> Pattern.matches("cpu[0-9]+", name)
        }
    }
}
