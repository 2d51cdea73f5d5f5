/*
 * Declares a class with a private constructor and an empty companion object, so it has no members.
 */
package com.gallelor.luci.ui.checkout

class SignatureFragmentDirections private constructor() {
    companion object
}
