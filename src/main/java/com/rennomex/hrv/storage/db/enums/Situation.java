/*
 * Converts between situation constants and their integer codes 0, 1 and 2. forInt rejects an
 * unmatched code, such as -1, with IllegalArgumentException.
 */
package com.rennomex.hrv.storage.db.enums;

public enum Situation {
    NONE(0),
    PRIVATE(1),
    JOB(2);

    private int value;

    Situation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Situation forInt(int value) {
        for (Situation type : Situation.values()) {
            if (type.value == value) return type;
        }
        throw new IllegalArgumentException("Invalid Situation type");
    }
}
