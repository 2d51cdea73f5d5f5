/*
 * Forwards input to the callback only when it is no longer than the mask's length; longer input is
 * dropped.
 */
package com.gallelor.luci.compose.components

import com.gallelor.luci.utils.MaskInfo

class MaskLengthGuard(private val maskInfo: MaskInfo, private val callback: (String) -> Unit) :
  (String) -> Unit {
  override fun invoke(input: String) {
    if (input.length <= maskInfo.length) callback(input)
  }
}
