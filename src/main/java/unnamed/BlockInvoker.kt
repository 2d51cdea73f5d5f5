/*
 * Packages a two-argument block and its two arguments as a Runnable; run calls block(first,
 * second), the same call for every mode.
 */
package unnamed

import java.lang.Runnable

class BlockInvoker(
    private val block: (Any?, Any?) -> Unit,
    private val first: Any?,
    private val second: Any?,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                block(first, second)
            }
            else -> {
                block(first, second)
            }
        }
    }
}
