/*
 * Declares no members, and its companion object is empty too.
 */
package com.gallelor.luci.ui.replyToBuy

class ReplyToBuyFragmentDirections {
    companion object
}
