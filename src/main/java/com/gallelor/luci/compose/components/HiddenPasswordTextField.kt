package com.gallelor.luci.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import coil.compose.AsyncImage
import com.gallelor.luci.compose.theme.defaultImageSizes
import com.gallelor.wayroo.R

/**!
 * NOTE:
 *
 * For this component, the EditText styleable XML attributes
 * (eg. `style="@style/StyledEditText"`, or `alpha:backgroundTint=""`)
 * defined in the XML layout files may NOT take effect in this composable.
 *
 * This is because XML styles and attributes like tint may not be applied
 * automatically within a Compose components.
 *
 * Consider using compose themes.
 */
@Composable
fun HiddenPasswordTextField(
    value: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    content: @Composable () -> Unit = {},
) {
    // Visibility starts hidden and is kept across recompositions, but resets to hidden if this
    // field leaves the composition.
    var passwordVisible by remember { mutableStateOf(false) }

    // Remember the icon and update it when passwordVisible changes
    var iconRes by remember { mutableStateOf(R.drawable.ic_visible_off) }
    // Reassigned on every recomposition, so the icon always matches the current visibility and
    // never depends on its initial value.
    iconRes = if (passwordVisible) R.drawable.ic_visible else R.drawable.ic_visible_off

    // Set visualTransformation based on passwordVisible
    val visualTransformation = if (passwordVisible) {
        VisualTransformation.None
    } else {
        // A new transformation is created on each recomposition while hidden, masking every
        // character of the value.
        PasswordVisualTransformation()
    }

    // Styling comes only from the Compose theme; the caller supplies the content shown as the
    // placeholder while the value is empty.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        placeholder = content,
        trailingIcon = {
            val localIconRes = iconRes
            AsyncImage(
                model = localIconRes,
                contentDescription = stringResource(R.string.button_desc_show_hide_password),
                modifier = Modifier
                    .size(defaultImageSizes().minimum)
                    .clickable {
                        // Toggling here triggers recomposition, which updates both the icon and
                        // the masking together; it stays tappable even when the field is disabled.
                        passwordVisible = !passwordVisible
                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface),
            )
        },
        visualTransformation = visualTransformation,
    )
}
