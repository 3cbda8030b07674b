/*
 * Maps stored integer codes 0 to 2 to moods. forInt scans every constant and throws
 * IllegalArgumentException for any other code.
 */
package com.rennomex.hrv.storage.db.enums;

public enum Mood {
    NONE(0),
    GOOD(1),
    BAD(2);

    private int value;

    public int getValue() {
        return value;
    }

    Mood(int value) {
        this.value = value;
    }

    public static Mood forInt(int value) {
        for (Mood type : Mood.values()) {
            if (type.value == value) return type;
        }
        throw new IllegalArgumentException("Invalid Mood type");
    }
}
