package com.gallelor.luci.ui.checkout

/**
 * Navigation directions from the cash checkout screen; it defines no actions.
 */
class CashCheckoutFragmentDirections private constructor() {

  /**
   * Empty companion, kept so callers have a stable place to look up actions.
   */
  companion object
}
