/*
 * Drives the device controller through the shared event dispatch. Commands go out by name through
 * sendCommand, and each callback the test listens for is recorded as an array of the event name
 * and its arguments. Each test then waits with await for named events in the order a sale produces
 * them, running the main looper as it goes. The tests cover an inserted-card sale over Bluetooth,
 * a swipe over the audio jack, errors before any connection, and the printer's barcode and image
 * commands.
 */
package com.bbpos.bbdevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.devices.bbpos.BBPOSDeviceEventDispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Sales against the simulated reader through the payments SDK's BBPOSDeviceEventDispatch: its
 * sendCommand finds the controller's commands by name, and its subscribers hear the listener's
 * callbacks. Also the receipt printer commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBDeviceControllerTest {
    /**
     * One test card serves both the insert and the swipe. Its number 4761739001010119 keeps 476173
     * and 0119 visible once masked.
     */
    private static final SimulatedReader.Card VISA = new SimulatedReader.Card(
            "4761739001010119", "UAT USA/TEST CARD 04", "2512", "201", "A0000000031010", "VISA CREDIT");

    /**
     * Holds the events heard so far, each as {name, argument...}. await takes matches out, so a
     * second await for the same name needs a second event.
     */
    private final List<Object[]> events = new ArrayList<>();
    private final List<Object[]> subscriptions = new ArrayList<>();
    /**
     * The dispatch is obtained through getInstance rather than built here, which is why tearDown
     * unsubscribes what setUp added.
     */
    private BBPOSDeviceEventDispatch dispatch;

    @Before
    public void setUp() {
        SimulatedReader.install();
        dispatch = BBPOSDeviceEventDispatch.getInstance();
        // Callbacks without arguments are heard through GenericEventListener, so their array holds
        // the name alone.
        for (String event : new String[]{"onAudioDevicePlugged", "onRequestSetAmount", "onRequestFinalConfirm"}) {
            subscribe(event, (GenericEventListener) () -> events.add(new Object[]{event}));
        }
        // These are one-argument callbacks, so await(name)[1] is that argument, such as the scan's
        // device list.
        for (String event : new String[]{"onBTReturnScanResults", "onBTConnected", "onReturnDeviceInfo", "onDeviceHere",
                "onWaitingForCard", "onRequestOnlineProcess", "onReturnBatchData", "onReturnTransactionResult"}) {
            subscribe(event, (GenericEventListenerWithParam<Object>) value -> events.add(new Object[]{event, value}));
        }
        // These are two-argument callbacks, read back as [1] and [2], such as the check-card
        // result and its card data.
        for (String event : new String[]{"onReturnCheckCardResult", "onError"}) {
            subscribe(event, (GenericEventListenerWithTwoParams<Object, Object>) (first, second) -> events.add(new Object[]{event, first, second}));
        }
    }

    private void subscribe(String event, Object observer) {
        dispatch.subscribeSpecificEvent(event, observer);
        subscriptions.add(new Object[]{event, observer});
    }

    /**
     * Leaves the shared controller unlinked for the next test.
     */
    @After
    public void tearDown() {
        // Removes the same observer objects that were subscribed, so no listener from this test
        // keeps recording into a list the next test no longer reads.
        for (Object[] subscription : subscriptions) {
            dispatch.unsubscribeSpecificEvent((String) subscription[0], subscription[1]);
        }
        // Disconnects the controller by whichever channel it is on. With no connection, neither
        // call is made.
        BBDeviceController controller = BBPOSDeviceEventDispatch.getController();
        if (controller.getConnectionMode() == BBDeviceController.ConnectionMode.BLUETOOTH) {
            controller.disconnectBT();
        } else if (controller.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO) {
            controller.stopAudio();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emvSaleOverBluetooth() throws Exception {
        // Starts a scan filtered to one device name. Its result arrives late, and await covers
        // that by moving the looper clock forward.
        dispatch.sendCommand("startBTScan", new String[]{"WisePad3S"}, 10);
        List<BluetoothDevice> found = (List<BluetoothDevice>) await("onBTReturnScanResults")[1];
        dispatch.sendCommand("connectBT", found.get(0));
        await("onBTConnected");
        assertEquals(BBDeviceController.ConnectionMode.BLUETOOTH, BBPOSDeviceEventDispatch.getController().getConnectionMode());

        dispatch.sendCommand("getDeviceInfo");
        Hashtable<String, String> info = (Hashtable<String, String>) await("onReturnDeviceInfo")[1];
        assertEquals("WPS32", info.get("productId"));
        assertEquals("80", info.get("batteryPercentage"));

        // The configuration carries no amount, so the reader asks for one through
        // onRequestSetAmount and then waits for setAmount.
        dispatch.sendCommand("startEmv", emvConfiguration());
        await("onRequestSetAmount");
        Hashtable<String, Object> amount = new Hashtable<>();
        amount.put("amount", "12.34");
        amount.put("currencyCode", "840");
        amount.put("currencyCharacters", new BBDeviceController.CurrencyCharacter[]{BBDeviceController.CurrencyCharacter.DOLLAR});
        amount.put("transactionType", BBDeviceController.TransactionType.GOODS);
        dispatch.sendCommand("setAmount", amount);
        // After the amount is set, the reader waits for a card in the configured mode: swipe,
        // insert or tap.
        assertEquals(BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP, await("onWaitingForCard")[1]);

        // Inserting the card leads to a final confirmation request, which the test accepts with
        // true before the online request arrives.
        SimulatedReader.current().insert(VISA);
        await("onRequestFinalConfirm");
        dispatch.sendCommand("sendFinalConfirmResult", true);
        // The online request arrives as a TLV string, which decodeTlv turns into a table keyed by
        // tag.
        Hashtable<String, String> online = BBDeviceController.decodeTlv((String) await("onRequestOnlineProcess")[1]);
        // Masking keeps the first six and last four digits, so 4761739001010119 becomes
        // 476173FFFFFF0119. maskedPAN carries the same value.
        assertEquals("476173FFFFFF0119", online.get("C4"));
        assertEquals(online.get("C4"), online.get("maskedPAN"));
        // The amount 12.34 set above appears in cents, 1234, zero-padded to twelve digits.
        assertEquals("000000001234", online.get("9F02"));
        assertNotNull(online.get("onlineMessageKsn"));

        // The reply is sent as a TLV string, and its tag 8A value comes back in the batch data.
        dispatch.sendCommand("sendOnlineProcessResult", "8A023030");
        assertEquals(BBDeviceController.TransactionResult.APPROVED, await("onReturnTransactionResult")[1]);
        assertEquals("3030", BBDeviceController.decodeTlv((String) await("onReturnBatchData")[1]).get("8A"));
    }

    @Test
    public void swipeOverAudioJack() throws Exception {
        dispatch.sendCommand("startAudio");
        await("onAudioDevicePlugged");
        dispatch.sendCommand("isDeviceHere");
        assertEquals(true, await("onDeviceHere")[1]);

        // This is a fresh copy of the base configuration, so adding the amount and swipe mode here
        // changes no other test.
        Hashtable<String, Object> configuration = emvConfiguration();
        configuration.put("amount", "5.00");
        configuration.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE);
        dispatch.sendCommand("startEmv", configuration);
        assertEquals(BBDeviceController.CheckCardMode.SWIPE, await("onWaitingForCard")[1]);

        SimulatedReader.current().swipe(VISA);
        Object[] result = await("onReturnCheckCardResult");
        assertEquals(BBDeviceController.CheckCardResult.MCR, result[1]);
        Hashtable<String, String> card = (Hashtable<String, String>) result[2];
        // The swipe masks with X where the inserted card's online data used F, keeping the same
        // six and four digits.
        assertEquals("476173XXXXXX0119", card.get("maskedPAN"));
        assertEquals("2512", card.get("expiryDate"));
        assertEquals("UAT USA/TEST CARD 04", card.get("cardholderName"));
        assertFalse(card.get("encTrack2").isEmpty());
    }

    @Test
    public void commandsBeforeAConnectionFail() throws Exception {
        // With no connection made, both the start of a sale and the presence check report
        // COMM_LINK_UNINITIALIZED.
        dispatch.sendCommand("startEmv", emvConfiguration());
        assertEquals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED, await("onError")[1]);
        // await removes only the event it returns. Clearing the list also drops any other event
        // from the last command, so the next await cannot match it.
        events.clear();
        dispatch.sendCommand("isDeviceHere");
        assertEquals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED, await("onError")[1]);
        events.clear();
        // Stopping the audio channel while no channel is open reports a connection-mode error
        // instead.
        dispatch.sendCommand("stopAudio");
        assertEquals(BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, await("onError")[1]);
    }

    @Test
    public void receiptPrintCommands() {
        Hashtable<String, String> barcode = new Hashtable<>();
        barcode.put("barcodeDataString", "WORLDNET");
        barcode.put("barcodeHeight", "50");
        barcode.put("barcodeType", "128");
        // The expected command is a fixed byte header followed by the barcode text prefixed with
        // "{B", joined by concat below.
        assertArrayEquals(concat(new byte[]{0x1D, 0x68, 50, 0x1D, 0x6B, 73, 10}, "{BWORLDNET".getBytes()),
                BBDeviceController.getBarcodeCommand(barcode));

        // 9 pixels wide, 1 high: black, white, then seven mid-grey pixels (luminance 128)
        Bitmap logo = Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled grey first, so the two setPixel calls after it are not
        // overwritten.
        logo.eraseColor(Color.rgb(128, 128, 128));
        logo.setPixel(0, 0, Color.BLACK);
        logo.setPixel(1, 0, Color.WHITE);
        // Threshold 150 is above the grey pixels' luminance of 128 and threshold 100 is below it,
        // so the same bitmap must give different image bytes at the two thresholds.
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 1, 0, (byte) 0xBF, (byte) 0x80},
                BBDeviceController.getImageCommand(logo, 150));
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 1, 0, (byte) 0x80, 0},
                BBDeviceController.getImageCommand(logo, 100));
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Returns a new table on every call, holding the settings every sale here starts from, so each
     * test changes only its own copy.
     */
    private static Hashtable<String, Object> emvConfiguration() {
        Hashtable<String, Object> configuration = new Hashtable<>();
        configuration.put("terminalTime", "250131153045");
        configuration.put("checkCardTimeout", "60");
        configuration.put("emvOption", BBDeviceController.EmvOption.START);
        configuration.put("transactionType", BBDeviceController.TransactionType.GOODS);
        configuration.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP);
        configuration.put("currencyCode", "840");
        return configuration;
    }

    /**
     * The first event of that name, once the command threads and the main looper have brought
     * it; the dispatch holds scan results back for five seconds.
     */
    private Object[] await(String name) throws InterruptedException {
        // Runs at most 200 rounds of 100 ms each, about 20 s of looper time. The five-second scan
        // hold falls due after about 50 rounds.
        for (int i = 0; i < 200; i++) {
            // Runs the main-looper tasks due in the next 100 ms, which is how posted callbacks
            // reach the listeners.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Object[] event : events) {
                if (event[0].equals(name)) {
                    // Removing the match lets the same name be awaited again for a later event.
                    // The method returns at once, so the loop goes no further over the changed
                    // list.
                    events.remove(event);
                    return event;
                }
            }
            // Gives the controller's command threads time to post their events before the next
            // round.
            Thread.sleep(5);
        }
        // On timeout, names every event that did arrive, to show where the sequence stopped.
        List<Object> names = new ArrayList<>();
        for (Object[] event : events) {
            names.add(event[0]);
        }
        throw new AssertionError(name + " not received; got " + names);
    }
}
