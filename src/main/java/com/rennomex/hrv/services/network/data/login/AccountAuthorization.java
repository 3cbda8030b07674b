package com.rennomex.hrv.services.network.data.login;

/**
 * Reply to the request of the account's portal location, which starts the session.
 */
public class AccountAuthorization {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
