/*
 * Defines no navigation actions from the order detail screen, only an empty companion object.
 */
package com.gallelor.luci.ui.orders

class OrderDetailFragmentDirections {
    companion object
}
