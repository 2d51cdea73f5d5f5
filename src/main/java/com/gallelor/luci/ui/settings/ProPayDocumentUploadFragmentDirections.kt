/*
 * Holds no navigation actions, and its private constructor blocks instances.
 */
package com.gallelor.luci.ui.settings

class ProPayDocumentUploadFragmentDirections private constructor() {
  companion object {
  }
}
