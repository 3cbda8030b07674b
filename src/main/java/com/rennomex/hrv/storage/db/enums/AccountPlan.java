/*
 * Maps stored integer codes to account plans. forInt checks every constant and returns FREE for
 * any code that matches none, such as 5, so it never throws.
 */
package com.rennomex.hrv.storage.db.enums;

public enum AccountPlan {
    FREE(2),
    DAY_24_H(1),
    FLATRATE(0);

    private int value;

    public int getValue() {
        return value;
    }

    AccountPlan(int value) {
        this.value = value;
    }

    public static AccountPlan forInt(int value) {
        for (AccountPlan type : AccountPlan.values()) {
            if (type.value == value) return type;
        }
        return FREE;
    }
}
