// Stands in for the maskara input-mask library (not on Maven Central): formats an EditText as it changes.
package com.santalu.maskara

import android.text.Editable
import android.text.TextWatcher

/**
 * Rewrites the edited text into [mask] after each change and keeps the latest [result].
 */
class MaskChangedListener(private val mask: Mask) : TextWatcher {

    var result: MaskResult? = null
        private set

    private var selfChange = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (selfChange || s == null) return
        val masked = mask.apply(s)
        result = masked
        if (s.toString() != masked.masked) {
            selfChange = true
            s.replace(0, s.length, masked.masked)
            selfChange = false
        }
    }
}
