/*
 * Builds a read-only setup screen that shows the current store's account, store and
 * customer-contact details, then a note about changing them in settings. SetupAccountInfoScreen
 * reads StoreInfo from the manager's LiveData and passes each section to two helpers:
 * AccountInfoHeading draws a section title, and AccountInfoLabeledTextList draws its label/value
 * rows. The screen recomposes whenever the LiveData emits, so the rows fill in once data arrives.
 */
package com.gallelor.luci.ui.setup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.compose.components.LabeledText
import com.gallelor.luci.compose.theme.colorOnPrimaryDark
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.ui.setup.components.SetupScreenScaffold
import com.gallelor.wayroo.R

import java.util.Locale

/**
 * The heading is uppercased with Locale.ROOT, so the result does not depend on the device locale.
 * The trailing spacer means callers' own spacers add to this one.
 */
@Composable
fun AccountInfoHeading(heading: String, description: String) {
    Text(text = heading.uppercase(Locale.ROOT), color = MaterialTheme.colors.colorOnPrimaryDark(), style = MaterialTheme.typography.subtitle1)
    Divider(modifier = Modifier.fillMaxWidth(0.25f), color = MaterialTheme.colors.colorOnPrimaryDark())
    Text(text = description, color = MaterialTheme.colors.colorOnPrimaryDark(), style = MaterialTheme.typography.body1)
    Spacer(Modifier.height(defaultDimensions().interposedMargin))
}

@Composable
fun AccountInfoLabeledTextList(items: Map<String, String?>) = items.forEach {
    LabeledText(
            label = it.key,
            body = it.value ?: "-",
            bodyStyle = MaterialTheme.typography.body1,
            labelStyle = MaterialTheme.typography.subtitle1,
            color = MaterialTheme.colors.colorOnPrimaryDark(),
            modifier = Modifier.padding(0.dp)
    )
    // Each row, including the last, is followed by an interposedMargin spacer.
    Spacer(Modifier.height(defaultDimensions().interposedMargin))
}

@Composable
fun SetupAccountInfoScreen(storeInfoManager: StoreInfoManager, onNext: () -> Unit) {
    // observeAsState with no initial value yields null until the LiveData emits. Until then every
    // null-safe chain below is null, so every row shows "-".
    val storeInfo: StoreInfo? = storeInfoManager.storeInfoLiveData.observeAsState().value
    // The scroll state is remembered across recompositions and handed to the scaffold, which owns
    // the scrolling.
    val scrollState = rememberScrollState()
    val dimensions = defaultDimensions()
    val interposedMargin = dimensions.interposedMargin
    val standardMargin = dimensions.standardMargin
    // Previous is a no-op, and Next is always enabled, so the user can continue before the store
    // info has loaded.
    SetupScreenScaffold(
            subtitle = stringResource(R.string.verify_account_info),
            onPreviousClick = {},
            onNextClick = onNext,
            isEnabled = true,
            fullScreenSurface = true,
            scrollState = scrollState) {

        AccountInfoHeading(
                stringResource(R.string.account_information),
                stringResource(R.string.account_information_description))

        // Together with the heading's own trailing spacer, this gives two interposedMargin gaps
        // between the description and the first row.
        Spacer(Modifier.height(interposedMargin))

        AccountInfoLabeledTextList(mapOf(
                stringResource(R.string.account_type) to storeInfo?.tenant?.name,
                stringResource(R.string.dba) to storeInfo?.dba,
                stringResource(R.string.your_name) to storeInfo?.ownerName,
                stringResource(R.string.your_email) to storeInfo?.emailAddress))

        // This adds to the last row's interposedMargin, so the gap between sections is
        // standardMargin plus interposedMargin.
        Spacer(Modifier.height(standardMargin))

        AccountInfoHeading(
                stringResource(R.string.store_information),
                stringResource(R.string.store_information_description))

        Spacer(Modifier.height(interposedMargin))

        AccountInfoLabeledTextList(mapOf(
                stringResource(R.string.store_name) to storeInfo?.storeName,
                stringResource(R.string.store_email) to storeInfo?.emailAddress,
                stringResource(R.string.store_phone_number) to storeInfo?.phoneNumber,
                stringResource(R.string.store_address) to storeInfo?.shippingPolicy?.shipFromAddress?.toMailingLabel()))

        Spacer(Modifier.height(standardMargin))

        AccountInfoHeading(
                stringResource(R.string.customer_contact_info),
                stringResource(R.string.customer_contact_info_description))

        Spacer(Modifier.height(interposedMargin))

        AccountInfoLabeledTextList(mapOf(
                stringResource(R.string.customer_contact_email) to storeInfo?.customerContactInfo?.emailAddress,
                stringResource(R.string.customer_contact_phone) to storeInfo?.customerContactInfo?.phoneNumber,
                stringResource(R.string.customer_contact_address) to storeInfo?.customerContactInfo?.address?.toMailingLabel()))

        Spacer(Modifier.height(standardMargin))

        Text(
                text = stringResource(R.string.settings_update_note),
                color = MaterialTheme.colors.colorOnPrimaryDark(),
                style = MaterialTheme.typography.body1,
        )
    }
}
