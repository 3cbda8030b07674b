/*
 * Turns server JSON into analysis objects and an id map, using org.json with defaults for most
 * optional fields. decode checks the success flag and builds an AnalysisDto from the analysis
 * date, the active service ids, the image links and the activities. Each activity carries the
 * health indices and performance steps read by the private helpers, and decode then trims the last
 * activity. decodeActivitiesToMap reads a reply into a map from local id to server id. Dates go
 * through a single parser that retries without the offset colon when the platform rejects the
 * first pattern.
 */
package com.rennomex.hrv.services.network;

import android.graphics.Color;
import android.util.SparseArray;

import com.rennomex.hrv.storage.db.enums.ActivityType;
import com.rennomex.hrv.storage.dto.analysis.AnalysisActivityDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisGroupType;
import com.rennomex.hrv.storage.dto.analysis.AnalysisHealthIndexDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisPerformanceStepDto;
import com.rennomex.hrv.storage.dto.analysis.PerformanceType;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * AhJsonDecoder
 * <p>
 * Class to decode the jsons
 */
public class AhJsonDecoder {

    /**
     * Uses the shared date parser, so the result is null when the text cannot be parsed.
     */
    public static Date decodeJsonDate(String dateStr) {
        return dateFromString(dateStr);
    }

    /**
     * Decodes the server response from the analysis request.
     *
     * @param jsonStr The jsonString as reply from the server
     * @return null or the AnalysisDto
     */
    public static AnalysisDto decode(String jsonStr) throws JSONException {
        // A missing or false "success" gives null. Once it is true, "data" and "last_analysis" are
        // required, and a missing one throws JSONException.
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.optBoolean("success", false)) {
            JSONObject data = jsonObject.getJSONObject("data");
            String lastAnalysisDateStr = data.getString("last_analysis");
            Date lastAnalysis = dateFromString(lastAnalysisDateStr);
            // An unparseable date falls back to the current time, so AnalysisDto always gets a
            // date.
            if (lastAnalysis == null) {
                Timber.w("date could not be parsed");
                lastAnalysis = new Date();
            }
            ArrayList<Integer> activeServices = new ArrayList<>();
            // The list is optional: without it activeServices stays empty, while an entry that is
            // not an int throws JSONException.
            JSONArray activeServicesArr = data.optJSONArray("active_services");
            if (activeServicesArr != null) {
                for (int i = 0; i < activeServicesArr.length(); i++) {
                    activeServices.add(activeServicesArr.getInt(i));
                }
            }
            SparseArray<URI> images = decodeImageUrls(data);
            ArrayList<AnalysisActivityDto> activities = decodeActivities(data);
            // Only the last activity is trimmed. Each of its two lists that holds more than one
            // entry loses its final entry, and if neither does, the activity itself is dropped.
            // E.g. 3 steps and 1 index leave 2 steps and 1 index, while 1 step and 0 indices
            // remove the activity.
            if (activities.size() > 0) {
                AnalysisActivityDto lastDto = activities.get(activities.size() - 1);
                if (lastDto.performanceSteps.size() > 1
                        || lastDto.healthIndices.size() > 1) {
                    if (lastDto.performanceSteps.size() > 1) {
                        // drop the last performance step
                        lastDto.performanceSteps.remove(lastDto.performanceSteps.size() - 1);
                    }
                    if (lastDto.healthIndices.size() > 1) {
                        // drop the last health index
                        lastDto.healthIndices.remove(lastDto.healthIndices.size() - 1);
                    }
                } else {
                    // at most one step and one index, so remove the whole activity
                    activities.remove(activities.size() - 1);
                }
            }
            return new AnalysisDto(
                    lastAnalysis,
                    activeServices,
                    images,
                    activities,
                    null);
        } else {
            return null;
        }
    }

    /**
     * Maps the local ids of the returned activities to their server ids.
     */

    static Map<Long, Long> decodeActivitiesToMap(JSONObject jsonObject) throws JSONException {

        // A missing "data" array gives an empty map. A missing "id" maps to 0, and a later entry
        // with the same local id overwrites the earlier one.
        Map<Long, Long> mappedMeasurements = new HashMap<Long, Long>();
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject activity = data.getJSONObject(i);
                long serverId = activity.optLong("id", 0);

                // optString gives "" for a missing local_id, and Long.parseLong then throws
                // NumberFormatException, which is not a JSONException and escapes this method.
                String localIdUnformatted = activity.optString("local_id");

                long localId;
                // A prefixed id keeps only the digits after the last hyphen, e.g. "abc-42" gives
                // 42.
                if (localIdUnformatted.contains("-")) {
                    localIdUnformatted = localIdUnformatted.substring(localIdUnformatted.lastIndexOf("-") + 1);
                    Timber.i("local id string: %s", localIdUnformatted);
                    localId = Long.parseLong(localIdUnformatted);
                } else {
                    localId = Long.parseLong(localIdUnformatted);
                }
                Timber.d("map exercise with serverId: " + serverId + "to localId: " + localId);
                mappedMeasurements.put(localId, serverId);
            }
        }
        Timber.i("the map is now: %s", mappedMeasurements.toString());
        return mappedMeasurements;
    }

    /**
     * Each entry of "activities" becomes one AnalysisActivityDto in array order. Missing fields
     * default to id 0, type "other", group -1 and score 0; a missing array gives an empty list,
     * and an entry that is not an object throws JSONException.
     */
    private static ArrayList<AnalysisActivityDto> decodeActivities(JSONObject data) throws JSONException {
        ArrayList<AnalysisActivityDto> resultList = new ArrayList<>();
        JSONArray activities = data.optJSONArray("activities");
        if (activities != null) {
            for (int i = 0; i < activities.length(); i++) {
                JSONObject activity = activities.getJSONObject(i);
                long id = activity.optLong("id", 0);
                ActivityType type = ActivityType.forValue(activity.optString("type", "other"));
                AnalysisGroupType group = AnalysisGroupType.forInt(activity.optInt("group_type", -1));
                double score = activity.optDouble("score_10", 0);
                ArrayList<AnalysisHealthIndexDto> healthIndices = decodeHealthIndices(activity);
                ArrayList<AnalysisPerformanceStepDto> stepDtos = decodePerformanceSteps(activity);

                resultList.add(new AnalysisActivityDto(id, type, group, score, healthIndices, stepDtos));
            }
        }
        return resultList;
    }

    /**
     * A missing id or absolute_value becomes 0, and a missing "health_indices" array gives an
     * empty list.
     */
    private static ArrayList<AnalysisHealthIndexDto> decodeHealthIndices(JSONObject activity) throws JSONException {
        ArrayList<AnalysisHealthIndexDto> indices = new ArrayList<>();
        JSONArray jsonArray = activity.optJSONArray("health_indices");
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject healthInd = jsonArray.getJSONObject(j);
                long id = healthInd.optLong("id", 0);
                double absVal = healthInd.optDouble("absolute_value", 0);
                indices.add(new AnalysisHealthIndexDto(id, absVal));
            }
        }
        return indices;
    }

    private static ArrayList<AnalysisPerformanceStepDto> decodePerformanceSteps(JSONObject activity) throws JSONException {
        ArrayList<AnalysisPerformanceStepDto> steps = new ArrayList<>();
        JSONArray jsonArray = activity.optJSONArray("performance_steps");
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject performanceStep = jsonArray.getJSONObject(j);
                long id = performanceStep.optLong("id", 0);
                long activityId = performanceStep.optLong("activity_id", 0);
                // -1 marks an unknown start time; the "scores" object is optional, and its worst
                // and best values also default to -1.
                long startSeconds = performanceStep.optLong("start_time", -1);
                double score = performanceStep.optDouble("score", 0);

                int minScore = -1;
                int maxScore = -1;
                JSONObject scores = performanceStep.optJSONObject("scores");
                if (scores != null) {
                    minScore = scores.optInt("worst", -1);
                    maxScore = scores.optInt("best", -1);
                }
                String description = performanceStep.optString("description", "");
                // A missing colour falls back to "#000000", and text that Color.parseColor rejects
                // with IllegalArgumentException leaves Color.BLACK.
                String colorStr = performanceStep.optString("color", "#000000");
                int backgroundColor = Color.BLACK;
                try {
                    backgroundColor = Color.parseColor(colorStr);
                } catch (IllegalArgumentException e) {
                    // ignore this
                }
                // A missing type passes -1 to forInt.
                PerformanceType type = PerformanceType.forInt(performanceStep.optInt("type", -1));
                steps.add(new AnalysisPerformanceStepDto(
                        id,
                        activityId,
                        startSeconds,
                        type,
                        score,
                        minScore,
                        maxScore,
                        backgroundColor,
                        description));
            }
        }
        return steps;
    }

    /**
     * Key 1 holds the default link, keys 2 to 4 the 2x, 4x and 8x zoom links, and key 0 the live
     * image. A missing "images" or "lebensfeuer" object, or any missing link, throws into the
     * outer catch and stops filling there. Without "zoom_4x", for example, only keys 1 and 2 are
     * set. A link that is not valid URI syntax skips only its own key.
     */
    private static SparseArray<URI> decodeImageUrls(JSONObject data) {
        SparseArray<URI> images = new SparseArray<>();
        try {
            JSONObject lebensfeuerImages = data.getJSONObject("images").getJSONObject("lebensfeuer");
            try {
                images.put(1, new URI(lebensfeuerImages.getString("default")));
            } catch (URISyntaxException ignored) {
            }
            try {
                images.put(2, new URI(lebensfeuerImages.getString("zoom_2x")));
            } catch (URISyntaxException ignored) {
            }
            try {
                images.put(3, new URI(lebensfeuerImages.getString("zoom_4x")));
            } catch (URISyntaxException ignored) {
            }
            try {
                images.put(4, new URI(lebensfeuerImages.getString("zoom_8x")));
            } catch (URISyntaxException ignored) {
            }
            try {
                images.put(0, new URI(lebensfeuerImages.getString("live")));
            } catch (URISyntaxException ignored) {
            }
        } catch (JSONException e) {
            // ignore this
        }
        return images;
    }

    /**
     * Parses with the X offset pattern (e.g. +01:00) first, and a ParseException there gives null.
     * If the SimpleDateFormat constructor rejects that pattern with IllegalArgumentException, the
     * text is retried with the Z pattern after its last colon is dropped. If the second pattern is
     * also rejected or its parse fails, the result is null.
     */
    private static Date dateFromString(String lastAnalysisDateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
            return simpleDateFormat.parse(lastAnalysisDateStr);
        } catch (IllegalArgumentException e) {
            Timber.i(e, "could not create date parser yyyy-MM-dd'T'HH:mm:ssXXX");
            // fall back to a time zone without the colon
            try {
                // The last colon is taken to be the one inside the offset, since the offset
                // follows the seconds; "+01:00" becomes "+0100".
                int lastColon = lastAnalysisDateStr.lastIndexOf(":");
                String newString = lastAnalysisDateStr.substring(0, lastColon)
                        + lastAnalysisDateStr.substring(lastColon + 1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                return simpleDateFormat.parse(newString);
            } catch (IllegalArgumentException e1) {
                Timber.i(e1, "could not create date parser yyyy-MM-dd'T'HH:mm:ssZ");
                return null;
            } catch (ParseException e1) {
                Timber.i(e1, "parseException");
                return null;
            }
        } catch (ParseException e) {
            Timber.i(e, "parseException");
            return null;
        }
    }
}
