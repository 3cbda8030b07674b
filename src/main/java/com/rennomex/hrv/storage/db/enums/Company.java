/*
 * Maps stored integer codes 0 to 3 to company types. Unlike AccountPlan, forInt throws
 * IllegalArgumentException for any unmatched code, such as 4.
 */
package com.rennomex.hrv.storage.db.enums;

public enum Company {
    NONE(0),
    ALONE(1),
    PARTNER(2),
    GROUP(3);

    private int value;

    public int getValue() {
        return value;
    }

    Company(int value) {
        this.value = value;
    }

    public static Company forInt(int value) {
        for (Company type : Company.values()) {
            if (type.value == value) return type;
        }
        throw new IllegalArgumentException("Invalid company type");
    }
}
