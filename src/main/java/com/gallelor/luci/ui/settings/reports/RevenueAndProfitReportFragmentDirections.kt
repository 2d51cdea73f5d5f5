/*
 * Declares a class that cannot be instantiated and whose companion object has no members.
 */
package com.gallelor.luci.ui.settings.reports

class RevenueAndProfitReportFragmentDirections private constructor() {
  companion object
}
