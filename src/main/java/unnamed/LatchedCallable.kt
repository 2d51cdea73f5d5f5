/*
 * Runs mCallable, stores the result in mLockOnGetVariable.a, and then counts down b.
 */
package unnamed

import com.facebook.internal.LockOnGetVariable
import java.util.concurrent.Callable

class LatchedCallable(val mLockOnGetVariable: LockOnGetVariable, val mCallable: Callable<*>) :
    Callable<Void?> {
    @Throws(Exception::class)
    override fun call(): Void? {
        val latch = mLockOnGetVariable.b
        try {
            mLockOnGetVariable.a = mCallable.call()
        } finally {
            if (latch != null) {
                latch.countDown()
            }
        }
        return null
    }

}
