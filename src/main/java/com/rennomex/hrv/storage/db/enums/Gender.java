/*
 * Two gender constants, with no integer code, unlike the sibling enums.
 */
package com.rennomex.hrv.storage.db.enums;

public enum Gender {
    MALE,
    FEMALE
}
