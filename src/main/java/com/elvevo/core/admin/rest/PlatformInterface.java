package com.elvevo.core.admin.rest;

/**
 * Implementations report their platform as a String through getPlatformDescription.
 */
public interface PlatformInterface {

    String getPlatformDescription();
}
