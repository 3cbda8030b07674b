/*
 * Maps performance kinds to int codes 0 to 2 and back again.
 */
package com.rennomex.hrv.storage.dto.analysis;

public enum PerformanceType {
    unknown_default(0),
    fatigue(1),
    exhaustion(2),
    ;

    private int value;

    public int getValue() {
        return value;
    }

    PerformanceType(int value) {
        this.value = value;
    }

    /**
     * Any unmatched code falls back to unknown_default. For example, forInt(1) gives fatigue and
     * forInt(-1) gives unknown_default.
     */
    public static PerformanceType forInt(int value) {
        for (PerformanceType e: PerformanceType.values()) {
            if (e.value==value) return e;
        }
        return unknown_default;
    }
}
