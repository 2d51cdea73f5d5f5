/*
 * Asks for terminal settings using an account and an API key. The constructor takes the secret
 * from the account and hashes at once, appending the account before the key.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public class TerminalSettingsRequest extends Request
{
    private Account account;

    private String apiKey;

    public TerminalSettingsRequest(Account account, String apiKey) {
        this.account = account;
        this.apiKey = apiKey;
        this.setSecret(account.getSecret());
        this.calcHash();
    }

    @Override
    public String calcHash() {
        appendObjectToHash(this.account);
        appendStringToHash(this.apiKey);
        return super.calcHash();
    }

    public Account getAccount() {
        return this.account;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    /**
     * Setters do not redo the hash computed in the constructor.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
