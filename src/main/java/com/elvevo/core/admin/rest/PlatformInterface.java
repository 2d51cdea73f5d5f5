package com.elvevo.core.admin.rest;

/**
 * Implementations report their platform as a String through getPlatform.
 */
public interface PlatformInterface {

    String getPlatform();
}
