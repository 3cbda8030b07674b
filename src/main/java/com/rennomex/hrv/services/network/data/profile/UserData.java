package com.rennomex.hrv.services.network.data.profile;

/**
 * The user's profile on the server: birthday as yyyy-MM-dd, sex as "m" or "f".
 */
public class UserData {
    private Integer id;
    private String birthday;
    private String sex;

    public Integer getId() {
        return id;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }
}
