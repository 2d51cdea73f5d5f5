/*
 * Forwards each window layout update into a coroutine channel with non-suspending trySend; any
 * value the channel refuses is dropped.
 */
package unnamed

import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.channels.Channel

class WindowLayoutChannelConsumer(channel: Channel<WindowLayoutInfo>) : Consumer<WindowLayoutInfo> {
    private val channel: Channel<WindowLayoutInfo> = channel

    override fun accept(value: WindowLayoutInfo) {
        channel.trySend(value)
    }
}
