/*
 * Gson fills this reply: success from the field of the same name, and userData from the JSON key
 * "data".
 */
package com.rennomex.hrv.services.network.data.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the profile request.
 */
public class Profile {
    private boolean success;
    @SerializedName("data")
    private UserData userData;

    public boolean isSuccess() {
        return success;
    }

    public UserData getUserData() {
        return userData;
    }
}
