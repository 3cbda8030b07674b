package com.rennomex.hrv.ui.holder;

public enum LearnHolderId {
    HRV(1), PULS_HRV(2), KURZ_LANG(3), BEST_PRACTICE(4),
    BURNOUT(5), MARATHON(6), SCHEIDUNG(7), ESSEN_STOERT(8);

    private int value;

    /**
     * Initiates a new LearnHolderId with an integer value.
     *
     * @param value The value of new LearnHolderId
     */
    LearnHolderId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Mutates the shared enum constant for the whole process. forInt matches against current
     * values and returns the first match if two collide.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the LearnHolderId for a given integer value
     *
     * @param value integer value to return LearnHolderId for
     * @return the LearnHolderId for given integer value
     */
    public static LearnHolderId forInt(int value) {

        // Linear scan over the constants. A value with no match, such as 0 or 9, throws
        // IllegalArgumentException.
        for (LearnHolderId learnId : values()) {
            if (learnId.getValue() == value) return learnId;
        }
        throw new IllegalArgumentException("Invalid LearnHolderId Type");
    }
}
