/*
 * Hosts a Material exposed dropdown, inflated from an Android layout, inside Compose. Colours are
 * read from the Compose TextFieldColors as ARGB ints, then the binding's update block pushes the
 * hint, colours, selected text, a new adapter and the selection callback into the views on each
 * recomposition.
 */
package com.gallelor.luci.compose.components

import android.content.res.ColorStateList
import android.widget.ArrayAdapter
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.gallelor.luci.databinding.ExposedDropdownLayoutBinding
import com.gallelor.luci.utils.getTextValue
import com.gallelor.luci.utils.setItemSelectedListener
import com.gallelor.wayroo.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The selectedItem default reads items[0], so a call with an empty items list must pass
 * selectedItem or it throws IndexOutOfBoundsException.
 */
@Composable
fun DropdownMenu(
    modifier: Modifier = Modifier,
    hintText: String = "",
    colors: androidx.compose.material.TextFieldColors = TextFieldDefaults.textFieldColors(),
    items: List<String> = listOf(),
    selectedItem: String = items[0], expanded: Boolean = false,
    onItemSelected: (item: String) -> Unit
) {
    val isEnabled = true
    val textColor = colors.textColor(enabled = isEnabled).value.toArgb()
    val backgroundColor = colors.backgroundColor(enabled = isEnabled).value.toArgb()
    // The indicator colour is used as the hint colour; an interaction source whose flow emits
    // nothing reports no focus or press, so the resting colour comes back.
    val hintColor = colors.indicatorColor(
        enabled = isEnabled,
        isError = false,
        interactionSource = object : InteractionSource {
            override val interactions: Flow<Interaction>
                get() = flowOf()
        }
    ).value.toArgb()

    AndroidViewBinding(
        factory = ExposedDropdownLayoutBinding::inflate,
        modifier = modifier,
    ) {
        textInputLayout.hint = hintText
        // Colours are applied only when expanded is true; otherwise the views keep the colours
        // they were inflated with.
        if (expanded) {
            textInputLayout.setHintTextColor(ColorStateList.valueOf(hintColor))
            textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(hintColor))
            textInputLayout.setHelperTextColor(ColorStateList.valueOf(hintColor))
        }
        val existingText = autoCompleteView.getTextValue()
        // Writing only on a mismatch leaves the field alone when recomposition brings back the
        // same selection.
        if (selectedItem != existingText) {
            autoCompleteView.setText(selectedItem)
        }
        if (expanded) {
            autoCompleteView.setBackgroundColor(backgroundColor)
            autoCompleteView.setTextColor(textColor)
            autoCompleteView.setHintTextColor(hintColor)
        }
        // A new adapter and listener are set on every update, so changed items or callbacks take
        // effect at once.
        val adapter = ArrayAdapter(
            autoCompleteView.context, R.layout.dropdown_menu_popup_item, items
        )

        autoCompleteView.setAdapter(adapter)
        autoCompleteView.setItemSelectedListener(onItemSelected)
    }
}
