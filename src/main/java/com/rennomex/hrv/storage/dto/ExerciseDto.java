/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.rennomex.hrv.storage.dto;

public class ExerciseDto {
}
