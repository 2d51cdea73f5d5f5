/*
 * Declares no destinations: the private constructor blocks instances, leaving only an empty
 * companion object.
 */
package com.gallelor.luci.ui.propay

@Suppress("UNUSED", "CanBeParameter")
class ProPayBankAccountInformationFragmentDirections private constructor() {
  companion object
}
