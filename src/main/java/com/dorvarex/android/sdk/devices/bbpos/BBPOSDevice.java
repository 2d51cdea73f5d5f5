/*
 * Base type for BBPOS card readers that turns a table of reported device properties into a reader
 * object of the matching concrete subclass. Static tables link product-ID codes and display names
 * to reader classes. createInstance finds the product ID, picks a class from models and builds it
 * reflectively. That constructor passes the same table to initialize, which copies known keys into
 * fields and derives the reader type name through getModelFromProductId. Subclasses supply the
 * transaction workflow and may replace the default capability answers and the firmware update
 * workflow.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.text.TextUtils;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.NotImplementedException;
import com.dorvarex.android.sdk.devices.CardInterface;
import com.dorvarex.android.sdk.devices.CardReader;
import com.dorvarex.android.sdk.devices.UnsupportedDeviceException;
import com.dorvarex.android.sdk.devices.Workflow;
import com.dorvarex.android.sdk.transactions.Transaction;
import com.dorvarex.android.sdk.util.ByteArrayTools;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class BBPOSDevice extends CardReader {
    /**
     * Maps each product-ID code to a marketing name, which getModelFromProductId returns for a
     * known five-character prefix. It is filled by a double-brace instance initializer. Hashtable
     * rejects null keys and values, and transient has no effect on a static field.
     */
    public static transient Hashtable<String, String> modelNames = new Hashtable<String, String>() {
        {
            put("CHC10", "Walker 1.0");
            put("SEM3A", "Rambler 2.0");
            put("SEM3B", "Rambler 3.0");
            put("WSC11", "Sherpa");
            put("WSC1", "Sherpa");
            put("WSC20", "Sherpa");
            put("WSC3", "Sherpa");
            put("WSC45", "Sherpa");
            put("WSC4", "Sherpa");
            put("SPR10", "SimplyPrint");
            put("CHC13", "Walker 2.0");
            put("CHB10", "Walker 2.0 BT");
            put("CHC2X", "Walker C2X");
            put("CHB20", "Walker C2X BT");
            put("CHB22", "Walker C2X BT");
            put("CHB29", "Walker C2X BT");
            put("CHB2A", "Walker C2X BT");
            put("CHB2F", "Walker C2X BT");
            put("CHB30", "Walker C3X BT");
            put("WPC22", "WisePad 2");
            put("WPC23", "WisePad 2");
            put("WPC20", "Nomad WP2");
            put("WPC2", "Nomad WP2");
            put("WPP21", "Nomad WP2 Plus");
            put("03000001", "Nomad 2.0");
            put("WP777", "Nomad 2.0");
            put("WSC51", "WisePOS E");
            put("WSS50", "WisePOS E +");
            put("WPC32", "WisePad 3");
            put("WPS32", "WisePad 3S");
            put("CHB60", "WiseCube");
            put("WSC10", "WisePOS");
        }
    };
    /**
     * Lists, for each reader class, the product-ID codes tied to it; the keys are Class objects
     * held as Object.
     */
    public static transient Hashtable<Object, String[]> productIdsFromClass = new Hashtable<Object, String[]>() {
        {
            put(WalkerOne.class, new String[]{"CHC10"});
            put(Rambler.class, new String[]{"SEM3A", "SEM3B"});
            put(Sherpa.class, new String[]{"WSC11", "WSC1", "WSC20", "WSC4", "WSC40", "WSC45", "WSC3"});
            put(WalkerTwo.class, new String[]{"CHC13"});
            put(WalkerTwoBT.class, new String[]{"CHB10"});
            put(WalkerC2X.class, new String[]{"CHC2X"});
            put(WalkerC2XBT.class, new String[]{"CHB20", "CHB22", "CHB29", "CHB2A", "CHB2F"});
            put(WalkerC3XBT.class, new String[]{"CHB30"});
            put(NomadTwo.class, new String[]{"03000001", "WP777"});
            put(NomadWP2.class, new String[]{"WPC2", "WPC22", "WPC23", "WPC20"});
            put(WisePad3.class, new String[]{"WPC32"});
            put(WisePad3S.class, new String[]{"WPS32"});
            put(WiseCube.class, new String[]{"CHB60"});
            put(NomadWP2Plus.class, new String[]{"WPP21"});
            put(WisePOS.class, new String[]{"WSC10"});
            put(WisePOSE.class, new String[]{"WSC51"});
            put(WisePOSEPlus.class, new String[]{"WSS50"});
        }
    };
    /**
     * Gives the name that getModelDisplayName returns for each concrete reader class. A class
     * absent from it, such as WisePOS, reports Unknown.
     */
    public static transient Hashtable<Class, String> modelNamesFromClass = new Hashtable<Class, String>() {
        {
            put(WalkerOne.class, "Walker 1.0");
            put(Rambler.class, "Rambler 3.0");
            put(Sherpa.class, "NomadPOS");
            put(WalkerTwo.class, "Walker 2.0");
            put(WalkerTwoBT.class, "Walker 2.0 BT");
            put(WalkerC2X.class, "Walker C2X");
            put(WalkerC2XBT.class, "Walker C2X BT");
            put(WalkerC3XBT.class, "Walker C3X BT");
            put(NomadTwo.class, "WisePad 2");
            put(NomadWP2.class, "Nomad WP2");
            put(NomadWP2Plus.class, "Nomad WP2 Plus");
            put(WisePad3.class, "WisePad 3");
            put(WisePad3S.class, "WisePad 3S");
            put(WiseCube.class, "WiseCube");
            put(WisePOSE.class, "WisePOS E");
            put(WisePOSEPlus.class, "WisePOS E +");
        }
    };
    /**
     * Resolves both product-ID codes and display names to the reader class to build, so
     * createInstance accepts either form. For example, CHC13 and Walker 2.0 both yield WalkerTwo.
     * Only keys present here can be instantiated.
     */
    public static transient Hashtable<String, Class> models = new Hashtable<String, Class>() {
        {
            put("CHC10", WalkerOne.class);
            put("Walker 1.0", WalkerOne.class);
            put("SEM3A", Rambler.class);
            put("SEM3B", Rambler.class);
            put("Rambler", Rambler.class);
            put("Rambler 2.0", Rambler.class);
            put("Rambler 3.0", Rambler.class);
            put("WSC1", Sherpa.class);
            put("WSC11", Sherpa.class);
            put("WSC20", Sherpa.class);
            put("WSC2", Sherpa.class);
            put("WSC3", Sherpa.class);
            put("WSC4", Sherpa.class);
            put("WSC40", Sherpa.class);
            put("WSC45", Sherpa.class);
            put("Sherpa", Sherpa.class);
            put("CHC13", WalkerTwo.class);
            put("Walker 2.0", WalkerTwo.class);
            put("CHB10", WalkerTwoBT.class);
            put("Walker 2.0 BT", WalkerTwoBT.class);
            put("CHC2X", WalkerC2X.class);
            put("Walker C2X", WalkerC2X.class);
            put("CHB20", WalkerC2XBT.class);
            put("CHB22", WalkerC2XBT.class);
            put("CHB29", WalkerC2XBT.class);
            put("CHB2A", WalkerC2XBT.class);
            put("CHB2F", WalkerC2XBT.class);
            put("CHB30", WalkerC3XBT.class);
            put("Walker C2X BT", WalkerC2XBT.class);
            put("Walker C3X BT", WalkerC3XBT.class);
            put("WPC22", NomadTwo.class);
            put("WPC23", NomadTwo.class);
            put("WP777", NomadTwo.class);
            put("03000001", NomadTwo.class);
            put("WisePad 2", NomadTwo.class);
            put("Nomad 2", NomadTwo.class);
            put("Nomad 2.0", NomadTwo.class);
            put("WPC20", NomadWP2.class);
            put("WPC2", NomadWP2.class);
            put("Nomad WP2", NomadWP2.class);
            put("WPP21", NomadWP2Plus.class);
            put("Nomad WP2 Plus", NomadWP2Plus.class);
            put("WPC32", WisePad3.class);
            put("WisePad 3", WisePad3.class);
            put("WPS32", WisePad3S.class);
            put("WisePad 3S", WisePad3S.class);
            put("WiseCube", WiseCube.class);
            put("CHB60", WiseCube.class);
            put("WSC10", WisePOS.class);
            put("WisePOS", WisePOS.class);
            put("NomadPOS", WisePOS.class);
            put("WisePOS E", WisePOSE.class);
            put("WSC51", WisePOSE.class);
            put("WisePOS E +", WisePOSEPlus.class);
            put("WSS50", WisePOSEPlus.class);
        }
    };

    /**
     * Set together with detectedReaderType by setDetectedReaderType, so both hold the result of
     * getModelFromProductId.
     */
    public String name;
    public String uid;
    public String bootloaderVersion;
    public String hardwareVersion;
    public String serialNumber;
    /**
     * These flags stay as the text the reader reported and are not parsed to booleans. Each stays
     * null when its key is absent from the device info.
     */
    public String isUsbConnected;
    public String isCharging;
    public String isSupportedTrack1;
    public String isSupportedTrack2;
    public String isSupportedTrack3;
    public String isSupportedNfc;
    public String bID;
    public String vendorID;
    public String detectedReaderType;
    /**
     * Filled from any of five setting-version keys; if several are present, the one iterated last
     * wins.
     */
    public String firmwareConfigurationVersion;

    /**
     * Hands the supported interfaces to CardReader, then fills the fields from deviceInfo.
     * Subclasses built by createInstance must also offer a public constructor taking only a
     * HashMap.
     */
    public BBPOSDevice(EnumSet<CardInterface> cardInterfaces, HashMap<String, String> deviceInfo) {
        super(cardInterfaces);
        initialize(deviceInfo);
    }

    /**
     * Scans the keys for a product ID, matched case-insensitively as productId or product id. A
     * value unknown to models is hex-decoded before lookup. The matching class is built through
     * its public HashMap constructor and given a HashMap copy of the table. If lookup or
     * construction fails, the error is logged and scanning continues with the remaining keys. When
     * no key yields an instance, UnsupportedDeviceException is thrown.
     */
    public static BBPOSDevice createInstance(Hashtable<String, String> deviceInfo) {
        for (String key : deviceInfo.keySet()) {
            if (key.equalsIgnoreCase("productId") || key.equalsIgnoreCase("product id")) {
                String productId = deviceInfo.get(key);
                // If the model is not known, assume the model is hex-encoded
                if (models.get(productId) == null) {
                    // If the decoded ID is still unknown, models.get returns null, so the
                    // reflective call below throws and the catch block handles it.
                    productId = ByteArrayTools.hexToString(productId);
                }
                try {
                    // getConstructor needs the exact parameter type HashMap, so a subclass that
                    // declares its constructor with Map would not be found.
                    return (BBPOSDevice) models.get(productId).getConstructor(new HashMap<String, String>().getClass()).newInstance(new HashMap<>(deviceInfo));
                } catch (Exception caught) {
                    Logger.logError("Cannot instantiate BBPOSDevice for model " + productId);
                    Logger.logException(caught);
                }
            }
        }

        // Unable to match deviceInfo with a product ID
        throw new UnsupportedDeviceException();
    }

    /**
     * Returns a model name when the first five characters are a known product ID. Otherwise it
     * returns a family name from the first two characters, or Unidentified; null or empty input
     * gives null. Example: CHB22 followed by any suffix returns Walker C2X BT from modelNames.
     */
    public static String getModelFromProductId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        // Retrieve first two or five characters of productId to build prefix
        String modelCode = "";
        // IDs of five or more characters use a five-character code and IDs of two to four use two.
        // A one-character ID leaves the code empty.
        if (productId.length() > 4)
            modelCode = productId.substring(0, 5).toUpperCase();
        else if (productId.length() > 1)
            modelCode = productId.substring(0, 2).toUpperCase();

        // Compare prefix if len matches
        if (modelCode.length() == 5 && models.containsKey(productId.substring(0, 5))) {
            // The containment test uses the ID's original case, while this lookup uses the
            // upper-cased code. A lower-case known ID therefore fails the test and falls through
            // to the family checks.
            return BBPOSDevice.modelNames.get(modelCode);
        }

        String manufacturer = "Unidentified";
        // Only a two-character code can equal these literals, so only IDs of two to four
        // characters get a family name. For example, CH12 gives Walker, while an unknown
        // five-character prefix ends as Unidentified.
        if (modelCode.length() == 2 || modelCode.length() == 5) {
            if (modelCode.equals("CH")) {
                manufacturer = "Walker";
            } else if (modelCode.equals("SE")) {
                manufacturer = "Rambler";
            } else if (modelCode.equals("WS")) {
                manufacturer = "Sherpa";
            } else if (modelCode.equals("SP")) {
                manufacturer = "SimplyPrint";
            } else if (modelCode.equals("WP")) {
                manufacturer = "WisePad/Nomad";
            } else {
                manufacturer = "Unidentified";
            }
        }

        return manufacturer;
    }

    /**
     * Copies each recognised key into its field, matching names case-insensitively and accepting
     * several aliases per field; unknown keys are ignored. Fields such as batteryLevel, the KSNs,
     * firmwareVersion and productID are inherited from CardReader. HashMap iteration order is
     * unspecified, so when two aliases for one field both appear, which value survives is not
     * fixed.
     */
    private void initialize(HashMap<String, String> deviceInfo) {
        // A null table leaves every field at its default.
        if (deviceInfo == null)
            return;

        StringBuilder dump = new StringBuilder("{");
        for (String key : deviceInfo.keySet()) {
            dump.append("\r\n    \"" + key + "\" : \"" + deviceInfo.get(key) + "\",");
            if (key.equalsIgnoreCase("bootloaderVersion"))
                this.bootloaderVersion = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("hardwareVersion"))
                this.hardwareVersion = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("serialNumber"))
                this.serialNumber = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("uid"))
                this.uid = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("isCharging"))
                this.isCharging = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("isSupportedTrack3"))
                this.isSupportedTrack3 = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("isSupportedTrack2"))
                this.isSupportedTrack2 = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("isSupportedTrack1"))
                this.isSupportedTrack1 = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("batteryLevel"))
                this.batteryLevel = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("bID"))
                this.bID = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("isUsbConnected"))
                this.isUsbConnected = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("vendorID"))
                this.vendorID = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("isSupportedNfc"))
                this.isSupportedNfc = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("Battery") || key.equalsIgnoreCase("BatteryPercentage"))
                this.batteryPercentage = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("EMV Ksn") || key.equalsIgnoreCase("emvKSN"))
                this.emvKsn = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("Track Ksn") || key.equalsIgnoreCase("trackKSN") || key.equalsIgnoreCase("Ksn"))
                this.trackKsn = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("Pin Ksn") || key.equalsIgnoreCase("pinKSN"))
                this.pinKsn = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("Mac Ksn") || key.equalsIgnoreCase("macKSN"))
                this.macKsn = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("Firmware") || key.equalsIgnoreCase("firmwareVersion"))
                this.firmwareVersion = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("device setting version") || key.equalsIgnoreCase("deviceSettingVersion") ||
                    key.equalsIgnoreCase("terminal setting version") || key.equalsIgnoreCase("terminalSettingVersion") || key.equalsIgnoreCase("version"))
                this.firmwareConfigurationVersion = deviceInfo.get(key);
            else if (key.equalsIgnoreCase("productid") || key.equalsIgnoreCase("product id")) {
                this.productID = deviceInfo.get(key);
                // Check if received hex-encoded id
                if(this.productID.length()>=10){
                    // IDs of ten or more characters are treated as hex text and decoded, for
                    // example a five-character ID sent as ten hex digits. Shorter ones such as
                    // 03000001 are kept as they are.
                    this.productID = ByteArrayTools.hexToString(this.productID);
                }
                // Runs after decoding so that the name lookup sees the readable ID.
                this.setDetectedReaderType(getModelFromProductId(this.productID));
            } else if (key.equalsIgnoreCase("API Version")) {
                // A table carrying API Version is taken to be a Rambler: SEM3B resolves to Rambler
                // 3.0 and over-the-air firmware update is turned off. If a product ID key is also
                // present, whichever key is iterated later sets productID.
                this.productID = "SEM3B";
                this.setDetectedReaderType(getModelFromProductId(this.productID));
                this.supportsOTAFirmwareUpdate = false;
            }
        }

        if (dump.length() > 2)
            dump.delete(dump.length() - 1, dump.length());
        dump.append("\r\n}");
    }

    /**
     * The base version always throws NotImplementedException; a reader with a firmware update
     * workflow must override it.
     */
    public Workflow getFirmwareUpdateWorkflow() {
        throw new NotImplementedException();
    }

    @Override
    public String getModelDisplayName() {
        // Looks up by runtime class, so the answer depends on the concrete subclass and not on the
        // product ID held in the fields.
        if (modelNamesFromClass.containsKey(this.getClass())) {
            return modelNamesFromClass.get(this.getClass());
        }
        return "Unknown";
    }

    /**
     * Keeps name and detectedReaderType equal; a null from getModelFromProductId clears both.
     */
    public void setDetectedReaderType(String readerType) {
        detectedReaderType = readerType;
        this.name = readerType;
    }

    /**
     * Default answer of false for every reader; a subclass that allows account selection overrides
     * it.
     */
    public boolean isAccountSelectionAllowed() {
        return false;
    }

    /**
     * Default answer of false for SCRP; a subclass reports its own support by overriding it.
     */
    public boolean isSCRPSupported() {
        return false;
    }

    /**
     * Each concrete reader supplies its workflow for the given transaction, with the return type
     * narrowed to BBPOSDeviceTransactionWorkflow.
     */
    @Override
    public abstract BBPOSDeviceTransactionWorkflow getTransactionWorkflow(Transaction transaction);
}
