/*
 * Static helpers that turn raw times, scores and enum values into decisions and display resources
 * for the rest of the app. The duration checks divide millisecond differences by 60000 into whole
 * minutes and compare them with fixed limits of 5 and 1440 minutes. needsUploading applies the
 * same minute arithmetic to the current clock, a measurement's begin date and its last-upload
 * date. Two overloads of analysisMapping map an analysis group and a score band either to a
 * localized label, chosen per activity type for some groups, or to a triple of numeric code, label
 * and drawable. getPulseColor and activityTitle resolve colour resource ids and a category title;
 * no state is kept between calls.
 */
package com.rennomex.hrv.tools;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.ActivityType;
import com.rennomex.hrv.storage.dto.analysis.AnalysisGroupType;

import java.util.Date;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

import timber.log.Timber;

/**
 * Declares only static methods and no fields, so callers use it without an instance and nothing is
 * shared between calls.
 */
public class AhUtils {

    /**
     * minimum exercise duration in milliseconds
     */
    public static long getMinimumExerciseDuration(){
        // 5 × 60,000 = 300,000 ms, computed in long because of the L suffix. The boolean duration
        // checks below use their own literal 5 on truncated whole minutes and do not read this
        // value, so changing it leaves them unchanged.
        return 5 * 60000L; //five minutes
    }

    /**
     * get twenty four hours in milliseconds
     */
    public static long getDayInMillis(){
        // Built on the hour helper: 24 × 3,600,000 = 86,400,000 ms. The product stays long because
        // getHourInMillis returns long.
        return 24 * getHourInMillis();
    }

    /**
     * get one hour in milliseconds
     */
    public static long getHourInMillis(){
        // 60 × 60,000 = 3,600,000 ms. The L suffix makes the arithmetic long, so the product, and
        // the day value built from it, is never computed in int.
        return 60 * 60000L;
    }

    /**
     * check if two exercises are equal (compare title, type, begin, company, mood, situation and note)
     */
    public static boolean compareExercises(ExerciseEntity entity1, ExerciseEntity entity2){
        // Evaluates left to right and stops at the first differing field. Title, type and note are
        // compared with equals called on entity1, so a null title, type or note on entity1 throws
        // NullPointerException, while a null on entity2 simply yields false. Begin, company, mood
        // and situation are compared with ==, so what counts as equal for them follows from their
        // declared types in ExerciseEntity.
        return entity1.getTitle().equals(entity2.getTitle()) && entity1.getType().equals(entity2.getType())
                && entity1.getBegin() == entity2.getBegin() && entity1.getCompany() == entity2.getCompany()
                && entity1.getMood() == entity2.getMood() && entity1.getSituation() == entity2.getSituation()
                && entity1.getNote().equals(entity2.getNote());
    }

    /**
     * check if minimum measurement duration (five minutes) is reached
     */
    public static boolean isMinimumMeasurementDuration(long startInMillis, long endInMillis){
        // Integer division truncates toward zero, so only whole elapsed minutes count. For
        // example, 299,999 ms gives 4 and fails, and 300,000 ms gives 5 and passes. If end
        // precedes start, the quotient is zero or negative and the check fails.
        int duration = CastUtils.longToInt((endInMillis - startInMillis) / 60000L);
        return duration >= 5;
    }

    /**
     * check if measurement lasts a day (1440 minutes) or longer
     */
    public static boolean isMaximumMeasurementDurationExceeded(long startInMillis, long endInMillis){
        // Uses the same truncated-minute arithmetic as the minimum check. For example, 86,399,999
        // ms is 1439 minutes and returns false, while 86,400,000 ms is exactly 1440 and returns
        // true.
        int duration = CastUtils.longToInt((endInMillis - startInMillis) / 60000L);
        return duration >= 1440;
    }

    /**
     * check if minimum exercise duration has passed
     */
    public static boolean isMinimumExerciseDuration(long begin, long end) {
        // Uses the same arithmetic and threshold as isMinimumMeasurementDuration, applied to
        // exercise begin and end. It compares minutes against a literal 5 and does not read
        // getMinimumExerciseDuration.
        int duration = CastUtils.longToInt((end - begin) / 60000L);
        return duration >= 5;
    }

    /**
     * Decide if measurements should be uploaded right now. If a measurement is not uploaded yet, we will try to upload after 5 minutes.
     * If the measurement is already uploaded, we upload again after 5 minutes.
     */
    public static boolean needsUploading(MeasurementEntity measurementEntity) {
        // Stays false unless one of the two branches below finds enough elapsed time. The method
        // has a single return, so this flag is the whole result.
        boolean hasOldData = false;
        // The current wall-clock time in milliseconds since the epoch, read once so that both
        // elapsed-minute values are measured from the same instant.
        long now = new Date().getTime();

        // Whole minutes since the measurement began, truncated. getBegin() must be non-null
        // because getTime() is called on it directly. For example, a measurement begun 7 min 30 s
        // ago gives 7.
        int minutesSinceStart = CastUtils.longToInt((now - measurementEntity.getBegin().getTime()) / 60000L);
        // Every call logs at info level through Timber, including the elapsed minutes and which
        // branch was taken.
        Timber.i("minutes since start %s", minutesSinceStart);

        // The two paths use slightly different comparisons, so the outcome at exactly five minutes
        // since start depends on whether an upload was ever recorded.
        if (measurementEntity.getLastUploaded() != null) {
            Timber.i("measurement entity does have last upload");
            Timber.i("last upload date: %s", measurementEntity.getLastUploaded().toString());

            // Whole minutes since the recorded upload, truncated the same way as
            // minutesSinceStart.
            int minutesSinceLastUpload = CastUtils.longToInt((now - measurementEntity.getLastUploaded().getTime()) / 60000L);
            Timber.i("minutes since last upload: %s", minutesSinceLastUpload);
            // This check is strictly greater than 5. An upload 5 min 59 s ago gives 5 and does not
            // qualify; one 6 minutes ago does.
            if(minutesSinceLastUpload > 5){
                //five minutes from last upload exceeded and minimum measurement length is ok
               if(minutesSinceStart >= 5) {
                   // Set only when both the upload gap and the start gap pass. There is no else
                   // branch, so a recent upload leaves the result false however long the
                   // measurement has run.
                   hasOldData = true;
               }
            }
        }
        else{
            // When no upload has ever been recorded, only the time since start decides the result.
            Timber.i("not uploaded yet, minutes since start " + minutesSinceStart);
            // This check is strictly greater than 5, unlike the >= 5 start check in the uploaded
            // branch. Exactly 5 whole minutes since start returns false for a measurement that was
            // never uploaded, but true for one whose last upload is more than 5 minutes old.
            if(minutesSinceStart > 5) { //5 minutes in minutes since start
                hasOldData = true;
            }
        }

        return hasOldData;
    }

    /**
     * Returns a localized label for the band a score falls into within an analysis group. It
     * returns null when the group reaches default or the score lies in no band of that group:
     * below 1, above the group's top, or NaN, because every comparison with NaN is false. Bands
     * are half-open [n, n+1) except the last, which includes its upper bound; for sport, 5.0 gives
     * the limit label while 5.01 gives null. A null analyseGroupType makes the switch throw
     * NullPointerException.
     */
    public static String analysisMapping(Resources resources, AnalysisGroupType analyseGroupType, ActivityType activityType, double score) {
        String label = null;

        switch (analyseGroupType) {
            // Has four bands from 1 to 5 inclusive and ignores activityType, like every group
            // except mental and other_default.
            case sport:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_sport_regenerating);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_sport_stabilizing);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_sport_developing);
                } else if (score >= 4 && score <= 5) {
                    label = resources.getString(R.string.performance_bubble_sport_limit);
                }
                break;
            // Has seven bands from 1 to 8 inclusive. Within each band, pc, communication and
            // telephone get their own labels, and any other activity type gets the mental-activity
            // label. Because equals is called on the constant, a null activityType does not throw
            // here and also takes the mental-activity label.
            case mental:
                if (score >= 1 && score < 2) {
                    // For example, pc with score 1.2 gives the pc flow label, telephone with 1.2
                    // gives the phone call flow label, and sleep with 1.2 gives the mental
                    // activity flow label.
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_flow);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_flow);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_flow);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_flow);
                    }
                } else if (score >= 2 && score < 3) {
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_verygood);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_verygood);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_verygood);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_verygood);
                    }
                } else if (score >= 3 && score < 4) {
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_good);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_good);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_good);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_good);
                    }
                } else if (score >= 4 && score < 5) {
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_moderate);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_moderate);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_moderate);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_moderate);
                    }
                } else if (score >= 5 && score < 6) {
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_tension);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_tension);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_tension);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_tension);
                    }
                } else if (score >= 6 && score < 7) {
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_tiredness);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_tiredness);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_tiredness);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_tiredness);
                    }
                } else if (score >= 7 && score <= 8) {
                    if(ActivityType.pc.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_pc_exhaustion);
                    }
                    else if(ActivityType.communication.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_communication_exhaustion);
                    }
                    else if(ActivityType.telephone.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_phonecall_exhaustion);
                    }
                    else{
                        //mental_activity
                        label = resources.getString(R.string.performance_bubble_mentalactivity_exhaustion);
                    }
                }
                break;
            // Has six bands from 1 to 7 inclusive. For example, 6.0 and 7.0 both give the snoring
            // label, and 7.5 gives null.
            case sleep:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_sleep_verygood);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_sleep_good);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_sleep_moderate);
                } else if (score >= 4 && score < 5) {
                    label = resources.getString(R.string.performance_bubble_sleep_bad);
                } else if (score >= 5 && score < 6) {
                    label = resources.getString(R.string.performance_bubble_sleep_exhausted);
                } else if (score >= 6 && score <= 7) {
                    label = resources.getString(R.string.performance_bubble_sleep_snoring);
                }
                break;
            // Uses the same bands and the same labels as sport.
            case sport_test:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_sport_regenerating);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_sport_stabilizing);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_sport_developing);
                } else if (score >= 4 && score <= 5) {
                    label = resources.getString(R.string.performance_bubble_sport_limit);
                }
                break;
            // The top two bands, 5 to 6 and 6 to 7 inclusive, resolve to the same exhaustion
            // label, so any score from 5 through 7 reads the same. The triple overload keeps these
            // two bands apart.
            case regeneration:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_regeneration_verygood);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_regeneration_good);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_regeneration_moderate);
                } else if (score >= 4 && score < 5) {
                    label = resources.getString(R.string.performance_bubble_regeneration_bad);
                } else if (score >= 5 && score < 6) {
                    label = resources.getString(R.string.performance_bubble_regeneration_exhaustion);
                } else if (score >= 6 && score <= 7) {
                    label = resources.getString(R.string.performance_bubble_regeneration_exhaustion);
                }
                break;
            // Has six bands from 1 to 7 inclusive, each with its own label.
            case eat_drink:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_eatdrink_verygood);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_eatdrink_good);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_eatdrink_moderate);
                } else if (score >= 4 && score < 5) {
                    label = resources.getString(R.string.performance_bubble_eatdrink_tiredness);
                } else if (score >= 5 && score < 6) {
                    label = resources.getString(R.string.performance_bubble_eatdrink_strain);
                } else if (score >= 6 && score <= 7) {
                    label = resources.getString(R.string.performance_bubble_eatdrink_intolerance);
                }
                break;
            // Has five bands from 1 to 6 inclusive. carDriving, publicTransport and tv select
            // their own labels, and every other activity type, null included, falls to the other
            // labels.
            case other_default:
                if (score >= 1 && score < 2) {
                    if(ActivityType.carDriving.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_driving_verygood);
                    }
                    else if(ActivityType.publicTransport.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_subway_verygood);
                    }
                    else if(ActivityType.tv.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_tv_verygood);
                    }
                    else{
                        //other
                        label = resources.getString(R.string.performance_bubble_other_verygood);
                    }
                } else if (score >= 2 && score < 3) {
                    if(ActivityType.carDriving.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_driving_good);
                    }
                    else if(ActivityType.publicTransport.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_subway_good);
                    }
                    else if(ActivityType.tv.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_tv_good);
                    }
                    else{
                        //other
                        label = resources.getString(R.string.performance_bubble_other_good);
                    }
                } else if (score >= 3 && score < 4) {
                    if(ActivityType.carDriving.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_driving_moderate);
                    }
                    else if(ActivityType.publicTransport.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_subway_moderate);
                    }
                    else if(ActivityType.tv.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_tv_moderate);
                    }
                    else{
                        //other
                        label = resources.getString(R.string.performance_bubble_other_moderate);
                    }
                } else if (score >= 4 && score < 5) {
                    if(ActivityType.carDriving.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_driving_bad);
                    }
                    else if(ActivityType.publicTransport.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_subway_bad);
                    }
                    else if(ActivityType.tv.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_tv_bad);
                    }
                    else{
                        //other
                        label = resources.getString(R.string.performance_bubble_other_bad);
                    }
                } else if (score >= 5 && score <= 6) {
                    if(ActivityType.carDriving.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_driving_exhaustion);
                    }
                    else if(ActivityType.publicTransport.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_subway_exhaustion);
                    }
                    else if(ActivityType.tv.equals(activityType)){
                        label = resources.getString(R.string.performance_bubble_tv_exhaustion);
                    }
                    else{
                        //other
                        label = resources.getString(R.string.performance_bubble_other_exhaustion);
                    }
                }
                break;
            // Bands 3 to 4 and 4 to 5 inclusive share the high-activation label, so the four bands
            // produce three distinct labels.
            case manualWork:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_manualwork_slight_activation);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_manualwork_moderate_activation);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_manualwork_high_activation);
                } else if (score >= 4 && score <= 5) {
                    label = resources.getString(R.string.performance_bubble_manualwork_high_activation);
                }
                break;
            // Follows the same pattern as manualWork: the top two bands share the high-activation
            // label.
            case walk:
                if (score >= 1 && score < 2) {
                    label = resources.getString(R.string.performance_bubble_walk_slight_activation);
                } else if (score >= 2 && score < 3) {
                    label = resources.getString(R.string.performance_bubble_walk_moderate_activation);
                } else if (score >= 3 && score < 4) {
                    label = resources.getString(R.string.performance_bubble_walk_high_activation);
                } else if (score >= 4 && score <= 5) {
                    label = resources.getString(R.string.performance_bubble_walk_high_activation);
                }
                break;
            // Handles any group without a case above, which leaves the label null.
            default:
                break;
        }
        // Null is a normal result for unmatched input, not an error signal.
        return label;
    }

    /**
     * Bands scores the same way as the label overload, group for group, but ignores activity type
     * and returns (code, label, drawable). The code's tens digit follows the group: sport 1,
     * mental 2, sleep 3, sport_test 4, regeneration 5, eat_drink 6, other_default 7, manualWork 8,
     * walk 9. The units digit counts the band from 0. For example, mental with 4.5 falls in [4,
     * 5), the fourth band, giving 23.
     */
    public static Triple<Integer, String, Drawable> analysisMapping(Resources resources, AnalysisGroupType analyseGroupType, double score) {
        // Returned unchanged when no band matches or the group reaches default. Its code 0 differs
        // from every band code, all of which are 10 or more, and its label and drawable are null.
        Triple<Integer, String, Drawable> result = Triple.of(0, null, null);

        switch (analyseGroupType) {
            case sport:
                if (score >= 1 && score < 2) {
                    // Drawables are loaded through ResourcesCompat with a null theme, so theme
                    // attributes inside them are not resolved against any theme.
                    result = Triple.of(10, resources.getString(R.string.label_performance_regenerating), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(11, resources.getString(R.string.label_performance_stabilizing),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(12,  resources.getString(R.string.label_performance_developing), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score <= 5) {
                    result = Triple.of(13, resources.getString(R.string.label_performance_threshold),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_threshold, null));
                }
                break;
            // Has seven bands from 1 to 8 inclusive, with codes 20 to 26; there is no per-activity
            // split as in the label overload.
            case mental:
                if (score >= 1 && score < 2) {
                    result = Triple.of(20, resources.getString(R.string.label_performance_flow), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_flow, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(21, resources.getString(R.string.label_performance_verygood),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(22, resources.getString(R.string.label_performance_good), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 4 && score < 5) {
                    result = Triple.of(23, resources.getString(R.string.label_performance_average),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 5 && score < 6) {
                    result = Triple.of(24, resources.getString(R.string.label_performance_tension),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_tension, null));
                } else if (score >= 6 && score < 7) {
                    result = Triple.of(25, resources.getString(R.string.label_performance_tired), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_fatigue, null));
                } else if (score >= 7 && score <= 8) {
                    result = Triple.of(26, resources.getString(R.string.label_performance_exhaustion), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion, null));
                }
                break;
            // Has six bands with codes 30 to 35. The top two bands use different labels and
            // drawables: exhaustion, and the snoring label with the warning drawable.
            case sleep:
                if (score >= 1 && score < 2) {
                    result = Triple.of(30, resources.getString(R.string.label_performance_verygood), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(31, resources.getString(R.string.label_performance_good),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(32, resources.getString(R.string.label_performance_average), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score < 5) {
                    result = Triple.of(33, resources.getString(R.string.label_performance_bad),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_tired, null));
                } else if (score >= 5 && score < 6) {
                    result = Triple.of(34, resources.getString(R.string.label_performance_exhaustion_sleep),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion, null));
                } else if (score >= 6 && score <= 7) {
                    result = Triple.of(35, resources.getString(R.string.label_performance_exhaustion_sleep_snoring), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion_warning, null));
                }
                break;
            // Uses the same labels and drawables as sport, with codes 40 to 43.
            case sport_test:
                if (score >= 1 && score < 2) {
                    result = Triple.of(40, resources.getString(R.string.label_performance_regenerating), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(41, resources.getString(R.string.label_performance_stabilizing),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(42, resources.getString(R.string.label_performance_developing), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score <= 5) {
                    result = Triple.of(43, resources.getString(R.string.label_performance_threshold),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_threshold, null));
                }
                break;
            // Matches sleep band for band in labels and drawables, and only the codes 50 to 55
            // differ. Unlike the label overload, the top two regeneration bands stay distinct
            // here.
            case regeneration:
                if (score >= 1 && score < 2) {
                    result = Triple.of(50, resources.getString(R.string.label_performance_verygood), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(51, resources.getString(R.string.label_performance_good),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(52, resources.getString(R.string.label_performance_average), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score < 5) {
                    result = Triple.of(53, resources.getString(R.string.label_performance_bad),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_tired, null));
                } else if (score >= 5 && score < 6) {
                    result = Triple.of(54, resources.getString(R.string.label_performance_exhaustion_sleep),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion, null));
                } else if (score >= 6 && score <= 7) {
                    result = Triple.of(55, resources.getString(R.string.label_performance_exhaustion_sleep_snoring), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion_warning, null));
                }
                break;
            // Has six bands with codes 60 to 65. The last band uses its own food-specific label
            // and drawable.
            case eat_drink:
                if (score >= 1 && score < 2) {
                    result = Triple.of(60, resources.getString(R.string.label_performance_verygood), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(61, resources.getString(R.string.label_performance_good),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(62, resources.getString(R.string.label_performance_average), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score < 5) {
                    result = Triple.of(63, resources.getString(R.string.label_performance_fatigue),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_fatigue, null));
                } else if (score >= 5 && score < 6) {
                    result = Triple.of(64, resources.getString(R.string.label_performance_exhaustion),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion, null));
                } else if (score >= 6 && score <= 7) {
                    result = Triple.of(65, resources.getString(R.string.label_performance_quarrelsome_food), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_quarrelsome, null));
                }
                break;
            // Has five bands from 1 to 6 inclusive, with codes 70 to 74.
            case other_default:
                if (score >= 1 && score < 2) {
                    result = Triple.of(70, resources.getString(R.string.label_performance_verygood), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(71, resources.getString(R.string.label_performance_good),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(72, resources.getString(R.string.label_performance_average), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score < 5) {
                    result = Triple.of(73, resources.getString(R.string.label_performance_fatigue),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_fatigue, null));
                } else if (score >= 5 && score <= 6) {
                    result = Triple.of(74, resources.getString(R.string.label_performance_exhaustion), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion, null));
                }
                break;
            // Unlike the label overload, all four manualWork bands get distinct labels. The top
            // band, 4 to 5, uses the exhaustion-warning drawable.
            case manualWork:
                if (score >= 1 && score < 2) {
                    result = Triple.of(80, resources.getString(R.string.label_performance_manual_work_low_strain), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(81, resources.getString(R.string.label_performance_manual_work_medium_strain),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(82, resources.getString(R.string.label_performance_manual_work_high_strain), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score <= 5) {
                    result = Triple.of(83, resources.getString(R.string.label_performance_manual_work_overload), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion_warning, null));
                }
                break;
            // Follows the same structure as manualWork with walk labels, codes 90 to 93.
            case walk:
                if (score >= 1 && score < 2) {
                    result = Triple.of(90, resources.getString(R.string.label_performance_walk_low_strain), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_verygood, null));
                } else if (score >= 2 && score < 3) {
                    result = Triple.of(91, resources.getString(R.string.label_performance_walk_medium_strain),ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_good, null));
                } else if (score >= 3 && score < 4) {
                    result = Triple.of(92, resources.getString(R.string.label_performance_walk_high_strain), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_average, null));
                } else if (score >= 4 && score <= 5) {
                    result = Triple.of(93, resources.getString(R.string.label_performance_walk_overload), ResourcesCompat.getDrawable(resources, R.drawable.ic_performance_exhaustion_warning, null));
                }
                break;
            default:
                break;
        }
        // Either the default triple or the one built for the matched band.
        return result;
    }



    /**
     * Returns colour resource ids, background first and text second, not resolved colour values,
     * so callers still resolve them through Resources. Bands are relative to pulseAverage: up to
     * 110% gives green on black, above 110% up to 140% gives yellow on black, and everything else
     * gives red on white. For example, with an average of 60, 66 is green, 80 is yellow (the limit
     * is 84) and 85 is red.
     */
    public static Pair<Integer, Integer> getPulseColor(double pulseAverage, double pulse) {
        // Every path through the if chain below reassigns both values, so these initial values
        // never reach the result.
        int color = R.color.pulseGreen;
        int textColor = R.color.hrvBlack;

        // A pulse of 0 or below fails both tests and falls to red. With a pulseAverage of 0 or
        // below, no positive pulse can meet either upper bound, so every pulse ends up red.
        if(pulse > 0 && pulse <= (pulseAverage*1.1)){
            color = R.color.pulseGreen;
            textColor = R.color.hrvBlack;
        }
        else if (pulse > (pulseAverage*1.1) && pulse <= (pulseAverage*1.4)) {
            color = R.color.pulseYellow;
            textColor = R.color.hrvBlack;
        }
        else{
            color = R.color.pulseRed;
            textColor = R.color.hrvWhite;
        }

        return Pair.of(color, textColor);
    }

    /**
     * return title for an activity type
     */
    public static String activityTitle(Resources resources, ActivityType activityType){
        String title;

        // A null activityType throws NullPointerException at the switch instead of reaching
        // default. Some constants map to differently named resources, for example housework to the
        // manual-work category, walkCycle to walk and personalHygiene to body care.
        switch(activityType){
            case tv: title = resources.getString(R.string.category_tv);
                break;
            case pc: title = resources.getString(R.string.category_pc);
                break;
            case communication: title = resources.getString(R.string.category_communication);
                break;
            case telephone: title = resources.getString(R.string.category_phone_call);
                break;
            case personalHygiene: title = resources.getString(R.string.category_body_care);
                break;
            case carDriving: title = resources.getString(R.string.category_car);
                break;
            case publicTransport: title = resources.getString(R.string.category_bus_subway);
                break;
            case mentalActivities: title = resources.getString(R.string.category_mental_activity);
                break;
            case strength: title = resources.getString(R.string.category_strength_training);
                break;
            case sport: title = resources.getString(R.string.category_sport);
                break;
            case housework: title = resources.getString(R.string.category_manual_work);
                break;
            case relaxRest: title = resources.getString(R.string.category_relax);
                break;
            case sex: title = resources.getString(R.string.category_sex);
                break;
            case walkCycle: title = resources.getString(R.string.category_walk);
                break;
            case eatDrink: title = resources.getString(R.string.category_eat_drink);
                break;
            case sleep: title = resources.getString(R.string.category_sleeping);
                break;
            case performanceTest: title = resources.getString(R.string.category_performance_test);
                break;
            case other: title = resources.getString(R.string.category_other);
                break;
            // Any ActivityType constant without a case above gets the dash string instead of a
            // title.
            default: title = resources.getString(R.string.dash);
                break;
        }

        return title;
    }
}
