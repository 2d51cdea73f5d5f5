/*
 * Marker interface with no methods, implemented by the Bluetooth pinpad connector.
 */
package com.elvevo.core.admin;

public interface PluginConnector {

}
