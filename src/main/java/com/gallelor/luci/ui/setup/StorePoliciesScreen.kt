/*
 * Renders the store policies setup step, shown as step 3, with two required text fields for the
 * shipping policy and the return policy. Local text state is seeded from the store info LiveData.
 * Each edit updates the local value at once and also sends it through a debounced call to the
 * store info manager. The Next button is enabled only when the store info LiveData matches both
 * local values and neither value is blank. So after typing, Next stays disabled until the
 * manager's data reflects the new text.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.gallelor.luci.compose.components.ErrorScaffold
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.compose.theme.textFieldColors
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.setup.SetupState
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.luci.utils.debounce
import com.gallelor.wayroo.R

@Composable
fun StorePoliciesScreen(
    state: SetupState.SetupStorePoliciesState,
    storeInfoManager: StoreInfoManager,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val textFieldColors = textFieldColors()
    // This is null until the LiveData has emitted a value.
    val storeInfo = storeInfoManager.storeInfoLiveData.observeAsState().value
    // Wrapping the debounced function in remember keeps one wrapper across recompositions, so
    // successive keystrokes go through the same instance instead of a fresh one each time.
    val debouncedSetStorePolicies by remember { mutableStateOf(debounce(storeInfoManager::changeStorePoliciesSettings)) }

    // The initializer runs only on first composition. If storeInfo is still null then, the field
    // starts empty and does not refill when data arrives later.
    var returnPolicy by remember {
        mutableStateOf(storeInfo?.returnPolicy?.policy ?: "")
    }
    var shippingPolicy by remember {
        mutableStateOf(storeInfo?.shippingPolicy?.policy ?: "")
    }
    // Example: the stored shipping policy is "Ships in 2 days" and the user types "Ships in 3
    // days". The values differ, so this is false until the LiveData emits the new text. It is also
    // false while either field is blank.
    val hasChanges = storeInfo != null && shippingPolicy == storeInfo?.shippingPolicy?.policy &&
            shippingPolicy.isNotBlank() && returnPolicy == storeInfo?.returnPolicy?.policy &&
            returnPolicy.isNotBlank()

    SetupScreenScaffold(
        isEnabled = hasChanges,
        showPrevious = true,
        currentStep = 3,
        subtitle = stringResource(id = R.string.store_policies),
        onNextClick = onNext,
        onPreviousClick = onPrevious,
        scrollState = scrollState
    ) {
        ErrorScaffold(
            visible = shippingPolicy.isBlank(),
            errorMessage = stringResource(id = R.string.required)
        ) {
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
                value = shippingPolicy,
                onValueChange = {
                    shippingPolicy = it
                    debouncedSetStorePolicies(null, it)
                },
                label = { Text(text = stringResource(id = R.string.shipping_policy)) },
                colors = textFieldColors
            )
        }
        Spacer(modifier = Modifier.height(defaultDimensions().interposedMargin))
        ErrorScaffold(
            visible = returnPolicy.isBlank(),
            errorMessage = stringResource(id = R.string.required)
        ) {
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
                value = returnPolicy,
                onValueChange = {
                    returnPolicy = it
                    debouncedSetStorePolicies(it, null)
                },
                label = { Text(text = stringResource(id = R.string.return_policy)) },
                colors = textFieldColors
            )
        }
    }
}
