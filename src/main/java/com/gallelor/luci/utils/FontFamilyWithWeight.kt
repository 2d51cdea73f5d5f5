/*
 * Pairs a Compose FontFamily with a weight, Normal unless given otherwise.
 */
package com.gallelor.luci.utils

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

data class FontFamilyWithWeight(val fontFamily: FontFamily, val weight: FontWeight = FontWeight.Normal)
