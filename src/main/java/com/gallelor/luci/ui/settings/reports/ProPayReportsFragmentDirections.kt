/*
 * Declares no navigation actions; its companion object is empty.
 */
package com.gallelor.luci.ui.settings.reports

class ProPayReportsFragmentDirections private constructor() {
    companion object {
    }
}
