/*
 * A SwipeReader is plugged in before each test and unplugged after it. Each test then builds a
 * G4XReaderManager on the application context and polls its deviceState until a Success or an
 * Error appears. The success test checks the packed track: $97$ followed by the Base64 of the
 * hex-decoded encrypted track.
 */
package com.gallelor.luci.model.pos

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.landicorp.emv.comm.api.CommunicationManagerBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.device.landi.SwipeReader

/**
 * A card swiped on the G4x reader (stand-in on the audio jack) reaches G4XReaderManager's deviceState. Also the Landi
 * USB link a reader reconnects on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class G4XReaderManagerTest {
    /**
     * Every test instance gets its own reader.
     */
    private val reader = SwipeReader()

    @Before
    fun plugIn() = reader.plugIn()

    @After
    fun unplug() = reader.unplug()

    @Test
    fun swipedCardIsPublished() {
        val manager = G4XReaderManager(ApplicationProvider.getApplicationContext())
        reader.swipe("4111111111111111", "DOE/JANE", "2812")

        val card = (awaitResult(manager) as DeviceState.Success).cardData
        assertEquals("4111111111111111", card.pan)
        assertEquals("DOE/JANE", card.cardHolderName)
        assertEquals("2812", card.expDate)
        // The same 97 appears between the dollar signs of the packed track below.
        assertEquals("97", card.formatId)
        assertEquals(20, card.ksn.length)
        // chunked(2) turns each pair of hex digits into one byte, for example "9F" into -97 as a
        // signed byte.
        val encrypted = card.encryptedTrack.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // "\$97\$" escapes the dollar signs, giving the literal $97$.
        assertEquals("\$97\$" + Base64.encodeToString(encrypted, Base64.NO_WRAP), card.packedEncryptedTrack)
    }

    @Test
    fun unreadableSwipeIsAnError() {
        val manager = G4XReaderManager(ApplicationProvider.getApplicationContext())
        reader.swipeUnreadable()

        assertEquals(DeviceState.Error("Encountered an error with the swipe. Please retry"), awaitResult(manager))
    }

    @Test
    fun usbTlvLinkOpensWithTheContextItWasGiven() {
        val link = CommunicationManagerBase.getInstance(
            CommunicationManagerBase.DeviceCommunicationChannel.USB_TLV, ApplicationProvider.getApplicationContext())
        // no reader on the USB bus
        assertEquals(-1, link.openDevice(null, null))
    }

    private fun awaitResult(manager: G4XReaderManager): DeviceState {
        // Waits at most five seconds before failing.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            // Runs what is posted on the main looper, so results the manager posts there reach
            // deviceState.
            shadowOf(Looper.getMainLooper()).idle()
            val state = manager.deviceState.value
            if (state is DeviceState.Success || state is DeviceState.Error) return state
            Thread.sleep(10)
        }
        fail("the reader published no result; last state ${manager.deviceState.value}")
        // fail always throws; this throw only lets the function end without a return value.
        throw AssertionError()
    }
}
