/*
 * Observes two streams, chosen by type. Type 0 shows each String value in the status text. Any
 * other type reads a DeviceState: Success passes cardData to captureSwipe, and Error re-enables
 * the action button and shows the message.
 */
package unnamed

import androidx.lifecycle.Observer
import com.gallelor.luci.model.pos.DeviceState
import com.gallelor.luci.ui.checkout.CardSwipeFragment

class CardSwipeObserver(private val fragment: CardSwipeFragment, private val type: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (type) {
            // A value that is not a String throws ClassCastException here.
            0 -> fragment.binding!!.statusText.setText(value as String)
            else -> {
                val state = value as DeviceState
                state.run {
                    // The button is disabled before branching, so it stays disabled for every
                    // state except Error.
                    fragment.binding!!.extendedFloatingActionButton.isEnabled = false
                    when (this) {
                        is DeviceState.Success -> fragment.viewModel.captureSwipe(cardData)
                        is DeviceState.Error -> {
                            fragment.binding!!.extendedFloatingActionButton.isEnabled = true
                            fragment.binding!!.statusText.setText(message)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
