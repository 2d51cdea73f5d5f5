/*
 * Possible connection states of a ShippingEasy link, from never connected to error threshold
 * reached.
 */
package com.gallelor.luci.api.models.store

enum class ShippingEasyStatus {
  NeverConnected,
  Connected,
  Disconnected,
  ErrorCountThresholdReached,
}
