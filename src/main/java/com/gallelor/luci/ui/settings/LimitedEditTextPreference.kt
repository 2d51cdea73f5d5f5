/*
 * Reads a maximum length from XML attributes and falls back to 1000 when none is set. When the row
 * binds, this limit is put on the dialog's edit field as a length filter. The row also shows a
 * "count / max" label, which starts from the stored text's length, or 0 when the text is null. The
 * label is refreshed when an editor action fires on the summary view.
 */
package com.gallelor.luci.ui.settings

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder
import com.gallelor.wayroo.R

/**
Displays a [EditTextPreference] with a limited amount of characters input that can be entered.
 */
class LimitedEditTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextPreferenceStyle,
    defStyleRes: Int = 0
) : EditTextPreference(context, attrs, defStyleAttr, defStyleRes) {

    val maxLength: Int

    init {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.LimitedEditTextPreference,
            defStyleAttr,
            0
        )
        // Index 0 of the styleable is parsed from a string, so a missing or non-numeric value
        // yields DEFAULT_MAX_LENGTH. For example, "50" gives 50 and "abc" gives 1000.
        val maxLengthMaybeInt = a.getString(0)
        maxLength = maxLengthMaybeInt?.toIntOrNull() ?: DEFAULT_MAX_LENGTH
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Caps the dialog's input at the configured length
        setOnBindEditTextListener { editText ->
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        val summaryView = holder.findViewById(android.R.id.summary) as TextView
        val charCount = holder.findViewById(R.id.limit_count) as TextView
        val count = text?.length ?: 0
        charCount.text = "$count / $maxLength"

        // Returning false leaves the editor action unconsumed after the label is updated.
        summaryView.setOnEditorActionListener { view, _, _ ->
            charCount.text = "${view.text.length} / $maxLength"
            false
        }
    }

    companion object {
        private const val DEFAULT_MAX_LENGTH = 1000
    }
}
