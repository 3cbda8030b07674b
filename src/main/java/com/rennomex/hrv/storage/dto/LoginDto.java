/*
 * Pairs a ProfileDto with a kotlin Pair of AccountPlan and Date. Both fields are public and final,
 * so they are set once in the constructor and then read directly.
 */
package com.rennomex.hrv.storage.dto;

import com.rennomex.hrv.storage.db.enums.AccountPlan;

import java.util.Date;

import kotlin.Pair;

public class LoginDto {
    public final Pair<AccountPlan, Date> plan;
    public final ProfileDto profile;

    public LoginDto(ProfileDto profile, Pair<AccountPlan, Date> plan) {
        this.plan = plan;
        this.profile = profile;
    }
}
