/*
 * Holds no navigation actions; its private constructor prevents creating instances.
 */
package com.gallelor.luci.ui.customers

class CustomerHistoryFragmentDirections private constructor() {
    companion object {

    }
}
