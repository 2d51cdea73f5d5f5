package com.dorvarex.android.sdk;

import android.text.TextUtils;

import com.dorvarex.android.sdk.configuration.Configuration;
import com.dorvarex.android.sdk.util.FileUtils;

import java.util.Date;

/**
 * The User class stores user information as needed by the SDK to authentication and configure the SDK.
 */
public abstract class User extends CloudPosTerminalUser {
    protected boolean isAnonymous = false;

    /**
     * The epoch default makes the expiry check false until a real expiry date is set.
     */
    public Date authenticationExpiryDate = new Date(0);

    protected boolean isAuthenticated = false;

    public Date getAuthenticationExpiryDate() {
        return authenticationExpiryDate;
    }

    /**
     * @return The configuration of this user.
     */
    @Override
    public Configuration getConfiguration() {
        return this.configuration;
    }

    public String getConfigurationFilename() {
        // The file name is derived from the username, so changing the credentials points to a
        // different configuration file.
        return FileUtils.getSafeFilename(username + "_configuration.json");
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    /**
     * @return true if the user is anonymous (both username and password are empty or isAnonymous is true)
     */
    public boolean isAnonymous() {
        // Empty credentials count as anonymous whatever the flag says; the flag can only add
        // anonymity, never remove it.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            return true;
        }
        return (isAnonymous);
    }

    /**
     * @return true if authentication has not yet expired or the user is flagged as authenticated
     */
    @Override
    public boolean isAuthenticated() {
        // Either a future expiry date or the explicit flag is enough; clearing the flag does not
        // end authentication while the expiry date is still ahead.
        return authenticationExpiryDate.after(new Date()) || isAuthenticated;
    }

    /**
     * Authenticates the user.
     */
    public abstract void authenticate(AuthenticationListener listener);

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public void setAuthenticationExpiryDate(Date authenticationExpiryDate) {
        this.authenticationExpiryDate = authenticationExpiryDate;
    }

    /**
     * Sets the User ID and Password properties on the user.
     *
     * @param username the User ID to set,
     * @param password the password to set.
     */
    public void setCredentials(String username, String password) {
        // The ID is kept equal to the username; Users stores users under the username as the key.
        this.id = username;
        this.username = username;
        this.password = password;
    }

    public void setIsAnonymous(boolean anyAnonymousUser) {
        isAnonymous = anyAnonymousUser;
    }

    /**
     * Logs out the active user clearing any authentication and authorization properties.
     */
    public abstract void logout();
}
