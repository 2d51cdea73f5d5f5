package com.valnetia.roamreaderunifiedapi;

/**
 * Reader configuration commands.
 */
public interface ConfigurationManager {
}
