/*
 * Lists activity categories. Each constant carries the exact string key that AppDatabase seeds
 * into the activity table when the database is created. forValue turns a stored key back into its
 * constant.
 */
package com.rennomex.hrv.storage.db.enums;

public enum ActivityType {
    other("other"),
    carDriving("car driving"),
    publicTransport("public transport"),
    relaxRest("relax / rest"),
    eatDrink("eat / drink"),
    walkCycle("walk / cycle"),
    mentalActivities("mental activities"),
    communication("communication"),
    personalHygiene("personal hygiene"),
    strength("strength"),
    performanceTest("performance test"),
    housework("housework"),
    pc("pc"),
    sleep("sleep"),
    sex("sex"),
    sport("sport"),
    telephone("telephone"),
    tv("tv");

    private String value;

    public String getValue() {
        return value;
    }

    ActivityType(String value) {
        this.value = value;
    }

    public static ActivityType forValue(String value) {
        for (ActivityType type : ActivityType.values()) {
            if (type.value.equals(value)) return type;
        }
        // The match is exact and case-sensitive. An unknown key such as "Sport", or a null
        // argument, falls through to other instead of throwing.
        return other;
    }
}
