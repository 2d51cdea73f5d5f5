/*
 * Declares a navigation directions holder that cannot be instantiated and defines no routes.
 */
package com.gallelor.luci.ui.settings.reports

class RevenueAndProfitHelpFragmentDirections private constructor() {
  companion object {}
}
