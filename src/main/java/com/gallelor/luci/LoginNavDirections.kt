/*
 * Holds an empty companion object; the class has no other members.
 */
package com.gallelor.luci

class LoginNavDirections {

    companion object {
    }
}
