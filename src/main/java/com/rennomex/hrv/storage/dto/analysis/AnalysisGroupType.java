/*
 * Maps analysis group categories to fixed int codes 0 to 9. getValue gives a constant's code and
 * forInt turns a code back into a constant.
 */
package com.rennomex.hrv.storage.dto.analysis;

public enum AnalysisGroupType {
    sport(0),
    mental(1),
    sleep(2),
    sport_test(3),
    regeneration(4),
    ignore(5),
    eat_drink(6),
    other_default(7),
    manualWork(8),
    walk(9),
    ;

    private int value;

    public int getValue() {
        return value;
    }

    AnalysisGroupType(int value) {
        this.value = value;
    }

    /**
     * Scans all constants in order, and any unmatched code falls back to ignore. For example,
     * forInt(3) gives sport_test and forInt(42) gives ignore.
     */
    public static AnalysisGroupType forInt(int value) {
        for (AnalysisGroupType e: AnalysisGroupType.values()) {
            if (e.value==value) return e;
        }
        return ignore;
    }
}
