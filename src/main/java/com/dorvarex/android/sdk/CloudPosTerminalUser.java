package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.configuration.Configuration;

import java.util.Date;

public class CloudPosTerminalUser extends CloudPosEntity {
    /**
     * Gives the shared configuration the userConfig descriptor; when no configuration is set,
     * returns null.
     */
    @Override
    public Configuration getConfiguration() {
        if( this.configuration != null )
            return this.configuration.withDescriptor("userConfig");
        else
            return this.configuration;
    }

    /**
     * The username.
     */
    protected String username;

    /**
     * The last active.
     */
    protected Date lastKnownActive;

    /**
     * The password.
     */
    protected String password;

    /**
     * The status.
     */
    protected String status;

    /**
     * This always returns false; no user is ever reported as authenticated.
     */
    public boolean isAuthenticated() {
        return false;
    }

    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Stores the configuration unchanged; the descriptor is applied only on read.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Sets the username.
     *
     * @param username the new username
     */
    public void setUsername(String username) {
        this.username = username;
    }

}
