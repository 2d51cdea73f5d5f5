/*
 * Uninstantiable holder with only an empty companion; it declares no actions.
 */
package com.gallelor.luci

class ReplyToBuyNavDirections private constructor() {
  companion object
}
