package com.gallelor.luci.ui.inventory.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.gallelor.wayroo.R

/**
 * Singleton for composable lambda
 */
@JvmField
val barcodeScanIconLambda: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_barcode_scan),contentDescription = "")
}
