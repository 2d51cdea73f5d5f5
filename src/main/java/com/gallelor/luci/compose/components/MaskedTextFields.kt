package com.gallelor.luci.compose.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.gallelor.luci.compose.theme.textFieldColors
import com.gallelor.luci.utils.DateMask
import com.gallelor.luci.utils.MaskInfo
import com.gallelor.luci.utils.PercentMask
import com.gallelor.luci.utils.PhoneMask
import com.gallelor.luci.utils.ZipMask
import kotlinx.coroutines.launch

/**
 * Next on the keyboard moves focus to the field below, so a form is filled top to bottom.
 */
private fun nextFieldActions(focusManager: FocusManager) =
    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })

/**
 * A field holding only the characters typed into the mask's slots; the mask's literals are shown
 * around them and input longer than the mask is ignored.
 */
@Composable
private fun MaskedTextField(
    maskInfo: MaskInfo,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    isError: Boolean,
    focusManager: FocusManager,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    colors: TextFieldColors = textFieldColors(),
) {
    // imeAction is always replaced by Next, whatever keyboardOptions the caller passes, so the
    // Next handler always fires. The visual transformation only draws the mask, so value holds
    // just the slot characters.
    TextField(
        value = value,
        onValueChange = MaskLengthGuard(maskInfo, onValueChange),
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = MaskVisualTransformation(maskInfo.mask, maskInfo.maskChar, maskInfo.optionalChar),
        keyboardOptions = keyboardOptions.copy(imeAction = ImeAction.Next),
        keyboardActions = nextFieldActions(focusManager),
        singleLine = true,
        colors = colors,
    )
}

/**
 * Digits of a MM/dd/yyyy date; onValueChange gets the digits, applyMask(DateMask) gives the date.
 */
@Composable
fun DateMaskedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    isError: Boolean = false,
    focusManager: FocusManager = LocalFocusManager.current,
    label: @Composable (() -> Unit)? = null,
) = MaskedTextField(DateMask, value, onValueChange, modifier, keyboardOptions, isError, focusManager, label = label)

/**
 * The ten digits of a phone number, shown as (555) 123-4567.
 */
@Composable
fun PhoneMaskedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    focusManager: FocusManager = LocalFocusManager.current,
) = MaskedTextField(PhoneMask, value, onValueChange, modifier, KeyboardOptions(keyboardType = KeyboardType.Phone), isError, focusManager)

/**
 * A five or nine digit zip code, shown as 12345-6789.
 */
@Composable
fun ZipCodeMaskedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: @Composable (() -> Unit)? = null,
    colors: TextFieldColors = textFieldColors(),
    focusManager: FocusManager = LocalFocusManager.current,
    isError: Boolean = false,
) = MaskedTextField(
    ZipMask, value, onValueChange, modifier, KeyboardOptions(keyboardType = KeyboardType.Number), isError, focusManager,
    placeholder = placeholder, colors = colors
)

/**
 * Up to three digits of a percentage.
 */
@Composable
fun PercentMaskedTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    focusManager: FocusManager = LocalFocusManager.current,
    isError: Boolean = false,
) = MaskedTextField(
    PercentMask, value, onValueChange, modifier, KeyboardOptions(keyboardType = KeyboardType.Number), isError, focusManager,
    label = label, trailingIcon = trailingIcon
)

/**
 * An amount typed as digits, the last two being cents, and shown as currency. onValueChange gets
 * the amount as "12.34"; rawValue may be formatted (e.g. "$12.34"), only its digits are used.
 */
@Composable
fun CurrencyMaskedTextField(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    rawValue: String,
    suffix: @Composable (() -> Unit)? = null,
    focusManager: FocusManager = LocalFocusManager.current,
    hasError: Boolean = false,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
) {
    // Only the digits of rawValue are kept, so "$12.34" becomes "1234", which the visual
    // transformation shows as currency again.
    val digits = rawValue.filter { it.isDigit() }
    // The value is rebuilt from rawValue on each recomposition with the cursor at the end, so
    // typing always appends and any caret the user moves elsewhere is reset.
    TextField(
        value = TextFieldValue(digits, TextRange(digits.length)),
        onValueChange = CurrencyValueFilter(onValueChange),
        modifier = modifier,
        enabled = enabled,
        label = label,
        trailingIcon = suffix,
        isError = hasError,
        visualTransformation = CurrencyVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        keyboardActions = nextFieldActions(focusManager),
        singleLine = true,
        colors = textFieldColors(),
    )
}

/**
 * A text field whose Next key moves focus to the following field; hint is shown while it is
 * empty.
 */
@Composable
fun ManagedFocusStringTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    singleLine: Boolean = true,
    colors: TextFieldColors = textFieldColors(),
    focusManager: FocusManager = LocalFocusManager.current,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
) {
    // There is no visual transformation, so value is shown exactly as given. The caller's
    // imeAction is replaced by Next so the Next key always moves focus.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        placeholder = hint,
        trailingIcon = trailingIcon,
        isError = isError,
        singleLine = singleLine,
        visualTransformation = VisualTransformation.None,
        keyboardOptions = keyboardOptions.copy(imeAction = ImeAction.Next),
        keyboardActions = nextFieldActions(focusManager),
        colors = colors,
    )
}

/**
 * A labelled text field whose Next key moves focus to the following field.
 */
@Composable
fun ManagedFocusTextField(
    modifier: Modifier = Modifier,
    value: String,
    focusManager: FocusManager = LocalFocusManager.current,
    singleLine: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    onValueChange: (String) -> Unit,
) {
    // The same as ManagedFocusStringTextField but without a placeholder, an error state or custom
    // colours.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        trailingIcon = trailingIcon,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions.copy(imeAction = ImeAction.Next),
        keyboardActions = nextFieldActions(focusManager),
        colors = textFieldColors(),
    )
}

/**
 * The small explanatory text shown under a field.
 */
@Composable
fun TextFieldHint(text: String) {
    Text(text = text, style = MaterialTheme.typography.caption)
}

/**
 * Scrolls scrollState so this element is at the top when it gains focus, keeping the focused field
 * clear of the keyboard.
 */
fun Modifier.onFocusScrollTo(scrollState: ScrollState): Modifier = composed {
    // The scope is tied to this composition, so a pending scroll is cancelled when the element
    // leaves it.
    val scope = rememberCoroutineScope()
    // The last known y offset in the parent, in pixels. It is 0 until the first layout, so focus
    // before then scrolls to the top.
    var top by remember { mutableStateOf(0f) }
    // The offset is relative to the parent, so the scroll target matches only when the parent is
    // the scrolled content itself.
    onGloballyPositioned { top = it.positionInParent().y }
        .onFocusChanged { focus ->
            if (focus.isFocused) {
                // toInt truncates fractional pixels, e.g. a top of 240.7 scrolls to 240.
                scope.launch { scrollState.animateScrollTo(top.toInt()) }
            }
        }
}
