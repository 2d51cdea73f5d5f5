/*
 * States a card reader moves through; only Success and Error carry data, the swiped card's fields
 * or a message.
 */
package com.gallelor.luci.model.pos

sealed class DeviceState {
    class Uninitialized(): DeviceState()
    class Initialized() : DeviceState()
    class Connected(): DeviceState()
    class Processing(): DeviceState()
    class Disconnected(): DeviceState()
    data class Success(val cardData: CardData.CreditCardSwipeData) : DeviceState()
    data class Error(val message: String): DeviceState()
}
