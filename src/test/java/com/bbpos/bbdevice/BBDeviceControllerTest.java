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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Sales against the simulated reader, with commands sent the way the payments SDK sends them (by
 * name through reflection, boxed Integer and Boolean looked up as int and boolean) and the
 * listener's callbacks recorded in order; and the receipt printer commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBDeviceControllerTest {
    private static final SimulatedReader.Card VISA = new SimulatedReader.Card(
            "4761739001010119", "UAT USA/TEST CARD 04", "2512", "201", "A0000000031010", "VISA CREDIT");

    private final List<Object[]> events = new ArrayList<>();
    private BBDeviceController controller;

    @Before
    public void setUp() {
        SimulatedReader.install();
        BBDeviceController.BBDeviceControllerListener listener = (BBDeviceController.BBDeviceControllerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{BBDeviceController.BBDeviceControllerListener.class},
                (proxy, method, args) -> {
                    Object[] event = new Object[1 + (args == null ? 0 : args.length)];
                    event[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, event, 1, args.length);
                    }
                    events.add(event);
                    return null;
                });
        controller = BBDeviceController.getInstance(RuntimeEnvironment.getApplication(), listener);
    }

    @After
    public void tearDown() {
        controller.releaseBBDeviceController();
    }

    @Test
    public void emvSaleOverBluetooth() {
        send("startBTScan", new String[]{"WisePad3S"}, 10);
        List<BluetoothDevice> found = (List<BluetoothDevice>) last("onBTReturnScanResults")[1];
        send("connectBT", found.get(0));
        last("onBTConnected");
        assertEquals(BBDeviceController.ConnectionMode.BLUETOOTH, controller.getConnectionMode());

        send("getDeviceInfo");
        Hashtable<String, String> info = (Hashtable<String, String>) last("onReturnDeviceInfo")[1];
        assertEquals("WPS32", info.get("productId"));
        assertEquals("80", info.get("batteryPercentage"));

        send("startEmv", emvConfiguration());
        last("onRequestSetAmount");
        Hashtable<String, Object> amount = new Hashtable<>();
        amount.put("amount", "12.34");
        amount.put("currencyCode", "840");
        amount.put("currencyCharacters", new BBDeviceController.CurrencyCharacter[]{BBDeviceController.CurrencyCharacter.DOLLAR});
        amount.put("transactionType", BBDeviceController.TransactionType.GOODS);
        send("setAmount", amount);
        assertEquals(BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP, last("onWaitingForCard")[1]);

        SimulatedReader.current().insert(VISA);
        idle();
        last("onRequestFinalConfirm");
        send("sendFinalConfirmResult", true);
        Hashtable<String, String> online = BBDeviceController.decodeTlv((String) last("onRequestOnlineProcess")[1]);
        assertEquals("476173FFFFFF0119", online.get("C4"));
        assertEquals(online.get("C4"), online.get("maskedPAN"));
        assertEquals("000000001234", online.get("9F02"));
        assertNotNull(online.get("onlineMessageKsn"));

        send("sendOnlineProcessResult", "8A023030");
        assertEquals("3030", BBDeviceController.decodeTlv((String) last("onReturnBatchData")[1]).get("8A"));
        assertEquals(BBDeviceController.TransactionResult.APPROVED, last("onReturnTransactionResult")[1]);
    }

    @Test
    public void swipeOverAudioJack() {
        send("startAudio");
        last("onAudioDevicePlugged");
        send("isDeviceHere");
        assertEquals(true, last("onDeviceHere")[1]);

        Hashtable<String, Object> configuration = emvConfiguration();
        configuration.put("amount", "5.00");
        configuration.put("checkCardMode", BBDeviceController.CheckCardMode.SWIPE);
        send("startEmv", configuration);
        assertEquals(BBDeviceController.CheckCardMode.SWIPE, last("onWaitingForCard")[1]);

        SimulatedReader.current().swipe(VISA);
        idle();
        Object[] result = last("onReturnCheckCardResult");
        assertEquals(BBDeviceController.CheckCardResult.MCR, result[1]);
        Hashtable<String, String> card = (Hashtable<String, String>) result[2];
        assertEquals("476173XXXXXX0119", card.get("maskedPAN"));
        assertEquals("2512", card.get("expiryDate"));
        assertEquals("UAT USA/TEST CARD 04", card.get("cardholderName"));
        assertFalse(card.get("encTrack2").isEmpty());
    }

    @Test
    public void commandsBeforeAConnectionFail() {
        send("startEmv", emvConfiguration());
        Object[] error = last("onError");
        assertEquals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED, error[1]);
        events.clear();
        send("isDeviceHere");
        assertEquals(BBDeviceController.Error.COMM_LINK_UNINITIALIZED, last("onError")[1]);
        send("stopAudio");
        assertEquals(BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, last("onError")[1]);
    }

    @Test
    public void receiptPrintCommands() {
        Hashtable<String, String> barcode = new Hashtable<>();
        barcode.put("barcodeDataString", "WORLDNET");
        barcode.put("barcodeHeight", "50");
        barcode.put("barcodeType", "128");
        assertArrayEquals(concat(new byte[]{0x1D, 0x68, 50, 0x1D, 0x6B, 73, 10}, "{BWORLDNET".getBytes()),
                BBDeviceController.getBarcodeCommand(barcode));

        // 9 pixels wide, 1 high: black, white, then seven mid-grey pixels (luminance 128)
        Bitmap logo = Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.rgb(128, 128, 128));
        logo.setPixel(0, 0, Color.BLACK);
        logo.setPixel(1, 0, Color.WHITE);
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

    /** Looks the command up as the payments SDK's dispatch does, calls it, and runs the callbacks. */
    private void send(String name, Object... parameters) {
        try {
            Class<?>[] types = new Class<?>[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Class<?> type = parameters[i].getClass();
                types[i] = type == Integer.class ? int.class : type == Boolean.class ? boolean.class : type;
            }
            Method method = controller.getClass().getMethod(name, types);
            method.invoke(controller, parameters);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest callback of that name, which must have come. */
    private Object[] last(String name) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(name)) {
                return events.get(i);
            }
        }
        throw new AssertionError(name + " not received; got " + names());
    }

    private List<Object> names() {
        List<Object> names = new ArrayList<>();
        for (Object[] event : events) {
            names.add(event[0]);
        }
        return names;
    }
}
