package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

class PluginManagerBase {
    /**
     * Each name must match both a class name under com.elvevo.core and, in upper case, a
     * DeviceEnum constant. For example "Pax" needs class com.elvevo.core.Pax and DeviceEnum.PAX.
     */
    public static final LinkedList<String> pluginNames = new LinkedList<String>(
            Arrays.asList("Bluepad", "Idtech", "Ingenico", "BBPosDevice", "Pax", "Castles")
    );
    /**
     * Static and shared by every instance. Each construction re-registers into the same map, and
     * later puts overwrite earlier ones per device.
     */
    public static final HashMap<DeviceEnum, Class<? extends PluginListener>> pluginClasses = new HashMap<>();

    public PluginManagerBase() {
        for (String pluginName : pluginNames) {
            try {
                //Load the plugin class by name
                Class<? extends PluginListener> pluginClass = Class.forName("com.elvevo.core." + pluginName).asSubclass(PluginListener.class);
                //Register the plugin for its device
                DeviceEnum pluginClassValue = DeviceEnum.valueOf(pluginName.toUpperCase());
                // Registration happens only after both the class lookup and the enum lookup
                // succeed, so a failure leaves no partial entry.
                pluginClasses.put(pluginClassValue,
                        pluginClass
                );
                AdminLogger.getInstance().log("PluginManagerBase Adding plugin : " + pluginName, LogLevel.LEVEL_INFO);
            } catch (Exception e) {
                // Any failure, including a missing class, a wrong type or an unknown DeviceEnum
                // name, is logged at info level and skipped. Loading continues with the next name.
                AdminLogger.getInstance().log("PluginManagerBase Plugin " + pluginName + " not found", LogLevel.LEVEL_INFO);
            }
        }
    }
}
