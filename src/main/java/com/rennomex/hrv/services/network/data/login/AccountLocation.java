package com.rennomex.hrv.services.network.data.login;

/**
 * Reply to the login request: on success the location of the account's portal, which the app
 * opens next to start its session.
 */
public class AccountLocation {
    private boolean success;
    private String location;

    public boolean isSuccess() {
        return success;
    }

    public String getLocation() {
        return location;
    }
}
