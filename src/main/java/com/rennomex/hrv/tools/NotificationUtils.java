/*
 * Static rules decide whether to raise three kinds of notification by inspecting an AnalysisDto.
 * The last entry of its activity list is treated as the current activity, and each activity
 * carries performance steps with scores and types. Every rule returns false for an empty activity
 * list. The power nap and chest belt rules also return false when the current activity is sleep or
 * relaxRest.
 */
package com.rennomex.hrv.tools;

import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.enums.ActivityType;
import com.rennomex.hrv.storage.dto.analysis.AnalysisActivityDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;
import com.rennomex.hrv.storage.dto.analysis.PerformanceType;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationUtils {
    /**
     * Fires only for a mentalActivities activity with exactly six steps. Steps 0 to 3 must score
     * between 1 and 4, and steps 4 and 5 must score between 5 and 8. For example, scores 2, 3, 1,
     * 4, 6, 7 give true.
     */
    public static boolean isConcentrationDropsNotificationNeeded(AnalysisDto analysisDto) {
        int lastActivityIdx = analysisDto.activities.size() - 1;
        if (lastActivityIdx > -1) {
            AnalysisActivityDto lastActivity = analysisDto.activities.get(lastActivityIdx);
            if (!isResting(lastActivity.type) && lastActivity.type == ActivityType.mentalActivities && lastActivity.performanceSteps.size() >= 6) {
                boolean concentrationDrops = true;
                int i = 0;
                while (i < 4) {
                    if (isScoreBetween(lastActivity.performanceSteps.get(i).score, 1.0, 4.0)) {
                        // For i equal to 0 or 1, this checks the partner step i+4, so steps 4 and
                        // 5 are the only ones tested against the 5 to 8 range.
                        if (i < 2 && !isScoreBetween(lastActivity.performanceSteps.get(i + 4).score, 5.0, 8.0)) {
                            concentrationDrops = false;
                            break;
                        }
                    } else {
                        concentrationDrops = false;
                        break;
                    }
                    i++;
                }
                // The size check limits the result to the moment the sixth step exists; a seventh
                // step turns it off.
                return concentrationDrops && lastActivity.performanceSteps.size() < 7;
            }
        }
        return false;
    }

    /**
     * Needs at least two activities, with the previous one being eatDrink and the current one
     * holding exactly three steps. At least one of those three steps must have the exhaustion
     * type.
     */
    public static boolean isPowerNapNotificationNeeded(AnalysisDto analysisDto) {
        int currentIdx = analysisDto.activities.size() - 1;
        if (currentIdx > 0 && !isResting(analysisDto.activities.get(currentIdx).type)) {
            AnalysisActivityDto currentActivity = analysisDto.activities.get(currentIdx);
            if (analysisDto.activities.get(currentIdx - 1).type == ActivityType.eatDrink && currentActivity.performanceSteps.size() >= 3) {
                boolean containsExhaustionType = false;
                for (int i = 0; i < 3; i++) {
                    if (currentActivity.performanceSteps.get(i).type == PerformanceType.exhaustion) {
                        containsExhaustionType = true;
                        break;
                    }
                }
                return containsExhaustionType && currentActivity.performanceSteps.size() < 4;
            }
        }
        return false;
    }

    /**
     * Walks the steps from newest to oldest across activity boundaries. Three scores below 1.0 in
     * a row give true. Any score of 1.0 or more met first gives false, as do fewer than three
     * steps in total. For example, newest 0.0, 0.5, 0.3 gives true, while 0.0, 1.2 gives false.
     */
    public static boolean isChestBeltNotificationNeeded(AnalysisDto analysisDto) {
        int currentActivity = analysisDto.activities.size() - 1;
        if (currentActivity > -1 && !isResting(analysisDto.activities.get(currentActivity).type)) {
            int beltAppliedStep = 0;
            for (int i = analysisDto.activities.size() - 1; i >= 0; i--) {
                for (int j = analysisDto.activities.get(i).performanceSteps.size() - 1; j >= 0; j--) {
                    if (analysisDto.activities.get(i).performanceSteps.get(j).score >= 1.0) {
                        return false;
                    } else {
                        beltAppliedStep++;
                        if (beltAppliedStep == 3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both bounds are inclusive. A null score throws NullPointerException on unboxing.
     */
    public static boolean isScoreBetween(Double scoreValue, Double minScoreValue, Double maxScoreValue) {
        return scoreValue >= minScoreValue && scoreValue <= maxScoreValue;
    }

    public static boolean isResting(ActivityType type) {
        return type == ActivityType.sleep || type == ActivityType.relaxRest;
    }

    /**
     * The begin value is subtracted from epoch milliseconds, and the result is truncated to whole
     * minutes, so 90 seconds gives 1.
     */
    public static long getMinutesSinceStart(ExerciseEntity currentExercise) {
        Calendar currentDate = DateUtils.getNowWithoutSeconds();
        return TimeUnit.MILLISECONDS.toMinutes(currentDate.getTimeInMillis() - currentExercise.getBegin());
    }
}
