/*
 * Holds no members beyond an empty companion, and its constructor is private.
 */
package com.gallelor.luci.ui.reports

class MonthlySalesTaxFragmentDirections private constructor() {
    companion object
}
