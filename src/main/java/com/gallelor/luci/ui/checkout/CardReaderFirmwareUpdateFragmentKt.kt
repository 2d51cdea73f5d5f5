/*
 * Lays out the firmware update page as a single column with two instruction paragraphs, a
 * fixed-width card showing the reader image beside two labels, and a full-width store button. All
 * spacing comes from defaultDimensions. The button only forwards taps to the caller's
 * linkToChipperOTA callback, so the page does no navigation itself. A private preview renders the
 * page with an empty callback.
 */
@file:JvmName("CardReaderFirmwareUpdateFragmentKt")

package com.gallelor.luci.ui.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallelor.luci.compose.components.Button
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.wayroo.R

@Composable
fun CreditCardReaderFirmwareUpgradePage(linkToChipperOTA: () -> Unit) {
  // Margins are read once here. standardMargin is reused for the paragraph spacing, the image
  // padding and the gap above the button.
  val dimensions = defaultDimensions()
  val standardMargin = dimensions.standardMargin
  Column(
    Modifier.padding(all = dimensions.outerMargin),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Each instruction string gets the same body2 style and bottom spacing. To add a paragraph,
    // add its resource to this list in the order it should appear.
    listOf(
      stringResource(R.string.card_reader_needs_to_be_updated_label),
      stringResource(R.string.get_chipper_ota_label)
    ).forEach { instructionText ->
      Text(
        text = instructionText,
        style = MaterialTheme.typography.body2,
        modifier = Modifier.padding(bottom = standardMargin)
      )
    }
    // Chipper OTA card
    Box(
      modifier = Modifier
        .width(180.dp)
        .wrapContentHeight()
        .padding(all = dimensions.outerMargin)
        .align(alignment = Alignment.CenterHorizontally),
      contentAlignment = Alignment.TopStart
    ) {
      // Card Content
      Row(
        modifier = Modifier.align(alignment = Alignment.Center),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
      ) {
        Image(
          painter = painterResource(id = R.drawable.bbpos_chipper_image),
          contentDescription = stringResource(R.string.chipper_ota_description),
          modifier = Modifier
            .fillMaxHeight()
            .padding(all = standardMargin),
        )

        // Because the column has weight(1f), it is measured after the image and takes whatever
        // width the 180dp card has left. Long labels therefore wrap instead of pushing the image
        // out.
        Column(modifier = Modifier.weight(weight = 1f)) {
          Text(
            text = stringResource(R.string.chipper_ota_label),
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(dimensions.interposedMargin),
          )
          Text(
            text = stringResource(R.string.bbpos_limited_label),
            style = MaterialTheme.typography.caption,
            modifier = Modifier.padding(dimensions.interposedMargin),
          )
        }
      }
    }
    // This Button is the app's own component, not the Material one. Its clicks go straight to
    // linkToChipperOTA.
    Button(
      text = stringResource(id = R.string.view_in_store_button),
      onClick = linkToChipperOTA,
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = standardMargin),
    )
  }
}

@Composable
@Preview
private fun CreditCardReaderFirmwareUpgradePagePreview() {
  // The trailing lambda is an empty linkToChipperOTA, so tapping the button in the preview does
  // nothing.
  CreditCardReaderFirmwareUpgradePage {}
}
