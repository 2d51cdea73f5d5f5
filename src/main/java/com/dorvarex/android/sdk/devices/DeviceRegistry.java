/*
 * Keeps a process-wide map from a card reader's key identifier, taken from its KSN, to the server
 * ids it has been registered for, and answers whether a reader is registered for a given server.
 * The map is loaded from a JSON file on first access through getInstance, and every registration
 * rewrites the whole file via persist.
 */
package com.dorvarex.android.sdk.devices;

import com.dorvarex.android.sdk.RequestListener;
import com.dorvarex.android.sdk.models.Ksn;
import com.dorvarex.android.sdk.util.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRegistry {
    private static DeviceRegistry instance;
    private static final String filename = FileUtils.getSafeFilename("deviceRegistry.xml");
    private static String[] testDeviceSerialRanges = {
            "888888"
    };

    HashMap<String, ArrayList<String>> mappings = new HashMap<String, ArrayList<String>>();

    private DeviceRegistry() {
    }

    public static int getCount() {
        return getInstance().mappings.size();
    }

    private static DeviceRegistry getInstance() {
        // instance is assigned before load() runs because load itself calls getInstance; assigning
        // it afterwards would make that call recurse without end.
        if (instance == null) {
            instance = new DeviceRegistry();
            load();
        }
        return instance;
    }

    public static String[] getTestDeviceSerialRanges() {
        return testDeviceSerialRanges;
    }

    /**
     * Server ids match case-insensitively; a key identifier with no stored list returns false.
     */
    public static boolean isDeviceRegisteredForServer(String ksn, String serverId) {
        Ksn ksnObject = Ksn.parse(ksn);
        String keyId = ksnObject.getKeyIdentifier();

        ArrayList<String> list = getInstance().mappings.get(keyId);
        if (list != null) {
            for (String id : list) {
                if (serverId.equalsIgnoreCase(id)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private static void load() {
        String fileContent;
        if (FileUtils.exists(filename)) {
            fileContent = FileUtils.readFromFile(filename, true);
            if (fileContent != null) {
                Gson g = new Gson();
                getInstance().mappings = (HashMap) g.fromJson(fileContent, getInstance().mappings.getClass());
            }
        }

        // Parsing can yield null, for example on empty file content, so an empty map is restored
        // to keep mappings non-null for callers.
        if (getInstance().mappings == null) {
            getInstance().mappings = new HashMap<String, ArrayList<String>>();
        }
    }

    private static void persist() {
        Gson g = new Gson();
        String json = g.toJson(getInstance().mappings);
        if (json != null) {
            FileUtils.writeToFile(filename, json, true);
        }
    }

    public static void registerDeviceForUrl(String ksn, String serverId) {
        Ksn ksnObject = Ksn.parse(ksn);
        String keyId = ksnObject.getKeyIdentifier();

        ArrayList<String> list = getInstance().mappings.get(keyId);
        if (list == null) {
            list = new ArrayList<String>();
        }

        // The duplicate check is case-sensitive, so "ABC" and "abc" are both stored even though
        // the lookup treats them as equal.
        if (!list.contains(serverId)) {
            list.add(serverId);
        }

        // put is needed for a newly created list; for an existing list it stores the same list
        // again.
        getInstance().mappings.put(keyId, list);

        persist();
    }

    public static boolean isRegistrationPending(PeripheralDevice device) {
        return false;
    }

    public static void submitRegistrationRequest(PeripheralDevice device, RequestListener requestListener) {
    }
}
