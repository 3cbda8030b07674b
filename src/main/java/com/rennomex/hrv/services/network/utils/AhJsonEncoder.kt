/*
 * Builds Gson JSON bodies for uploads: profile fields the server lacks, activity-log start and
 * completion, measurement start and end, single exercises, and batches of heart-rate entries.
 * Heart-rate entries are grouped per DeviceKey by createHrmValueMap. encodeHrmDevices then turns
 * each group into a device object whose points carry an offset "td" from a start timestamp and a
 * pipe-joined "d" string from encodeHrmData. The class keeps no state between calls, so its public
 * methods can be called in any order.
 */
package com.rennomex.hrv.services.network.utils

import com.rennomex.hrv.services.ble.data.DeviceKey
import com.rennomex.hrv.storage.db.entity.ExerciseEntity
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.rennomex.hrv.storage.db.enums.Company
import com.rennomex.hrv.storage.db.enums.Gender
import com.rennomex.hrv.storage.db.enums.Mood
import com.rennomex.hrv.storage.db.enums.Situation
import com.rennomex.hrv.storage.dto.ProfileDto
import com.rennomex.hrv.tools.FormatUtils
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

import java.util.Date

import timber.log.Timber

internal class AhJsonEncoder {


    private fun isNotEmpty(jsonArray: JsonArray): Boolean {
        return jsonArray.size() > 0
    }

    /**
     * A field is added only when the remote copy has null and the local copy has a value, so the
     * result is an empty object when the server already has both fields or the local profile has
     * neither.
     */
    fun encodeProfile(local: ProfileDto, remote: ProfileDto): JsonObject {
        val jsonObject = JsonObject()
        if (remote.birthday == null && local.birthday != null) {
            // Uses the saving date format, not the JSON date format used for start_time elsewhere.
            val parsedBirthday: String = FormatUtils.getStandardDateFormatForSaving().format(local.birthday)
            Timber.i("parsed birthday: %s", parsedBirthday)
            jsonObject.addProperty("birthday", parsedBirthday)
        }
        if (remote.gender == null && local.gender != null) {
            // Any non-null gender other than FEMALE is sent as "m".
            if (local.gender === Gender.FEMALE) {
                jsonObject.addProperty("sex", "f")
            } else {
                jsonObject.addProperty("sex", "m")
            }
        }
        return jsonObject
    }

    /**
     * Sends an absolute formatted date, unlike encodeActivity, which sends relative seconds.
     */
    fun encodeBeginActivityLog(beginActivityLog: Date): JsonObject {
        @Suppress("UnnecessaryVariable")
        val jsonObject = JsonObject()
        jsonObject.addProperty("start_time", FormatUtils.getDateFormatForJson().format(beginActivityLog))
        return jsonObject
    }

    /**
     * With an empty list the "devices" key is omitted, so the result is an empty object.
     */
    fun encodeHrmEntities(startTs: Long, hrmValues: List<HrmEntity>): JsonObject {
        @Suppress("UnnecessaryVariable")
        val jsonObject = JsonObject()
        getDevicesFromTimeStampAndAddToJson(startTs, hrmValues, jsonObject)
        return jsonObject
    }

    /**
     * Adding only a non-empty array keeps the "devices" key absent rather than present as [].
     */
    private fun getDevicesFromTimeStampAndAddToJson(startTs: Long, hrmValues: List<HrmEntity>, jsonObject: JsonObject) {
        val jsonArray: JsonArray = encodeHrmDevices(startTs, createHrmValueMap(hrmValues))
        if (isNotEmpty(jsonArray)) {
            jsonObject.add("devices", jsonArray)
        }
    }

    fun encodeActivity(uploadId: Long, useActivityLog: Boolean, measurementStartDate: Date, exercise: ExerciseEntity, end: Date?): JsonObject {
        @Suppress("UnnecessaryVariable")
        val jsonObject = JsonObject()
        // Offsets are whole seconds from measurement start, truncated by integer division. For
        // example, a start at 10:00:00.000 and a begin at 10:01:30.900 give 90. A begin before the
        // start gives a negative value.
        val startTimeDiff: Long = (exercise.begin.minus(measurementStartDate.time)) / 1000L
        // Without an end date the current clock is used, so the value depends on when the call
        // runs.
        val endTimeDiff = if(end == null) {
            (Date().time - measurementStartDate.time) / 1000L
        } else{
            (end.time - measurementStartDate.time) / 1000L
        }
        Timber.i("activity %d, %s startTimeDiff: %d, endTimeDiff: %d", exercise.id, exercise.type, startTimeDiff, endTimeDiff)
        jsonObject.addProperty("start_time", startTimeDiff)
        jsonObject.addProperty("end_time", endTimeDiff)
        jsonObject.addProperty("type", exercise.type)
        jsonObject.addProperty("note", exercise.note)
        // Joins the upload id and the exercise id, e.g. 7 and 42 give "7-42".
        jsonObject.addProperty("local_id", "$uploadId-${exercise.id}")
        val mood = exercise.mood
        // Moods other than BAD and GOOD, including null, are sent as explicit JSON null instead of
        // leaving the key out.
        when (mood) {
            Mood.BAD -> {
                jsonObject.addProperty("mood", "bad")
            }
            Mood.GOOD -> {
                jsonObject.addProperty("mood", "good")
            }
            else -> {
                jsonObject.add("mood", JsonNull.INSTANCE)
            }
        }
        val company = exercise.company
        // Same pattern: unmatched or null company becomes JSON null under "group".
        when (company) {
            Company.ALONE -> {
                jsonObject.addProperty("group", "alone")
            }
            Company.GROUP -> {
                jsonObject.addProperty("group", "group")
            }
            Company.PARTNER -> {
                jsonObject.addProperty("group", "together")
            }
            else -> {
                jsonObject.add("group", JsonNull.INSTANCE)
            }
        }
        val situation = exercise.situation
        // Unmatched or null situation becomes JSON null under "location".
        when (situation) {
            Situation.JOB -> {
                jsonObject.addProperty("location", "job")
            }
            Situation.PRIVATE -> {
                jsonObject.addProperty("location", "privat")
            }
            else -> {
                jsonObject.add("location", JsonNull.INSTANCE)
            }
        }
        // The parent link is sent only while the exercise has no server id. useActivityLog picks
        // which id key carries uploadId.
        if (exercise.serverId == null) {
            if (useActivityLog) {
                jsonObject.addProperty("activity_log_id", uploadId)
            } else {
                jsonObject.addProperty("measurement_id", uploadId)
            }
        }
        return jsonObject
    }

    fun encodeBeginMeasurement(beginMeasurement: Date, hrmValues: List<HrmEntity>): JsonObject {
        val jsonObject = JsonObject()
        val startTimeString = FormatUtils.getDateFormatForJson().format(beginMeasurement)
        jsonObject.addProperty("start_time", startTimeString)
        jsonObject.addProperty("operating_system", "Android")

        // Device point offsets in this body are therefore relative to the measurement start in
        // milliseconds.
        val startTs: Long = beginMeasurement.time
        Timber.d("Measurement start_time: $startTimeString, startTs: $startTs")
        getDevicesFromTimeStampAndAddToJson(startTs, hrmValues, jsonObject)
        return jsonObject
    }

    fun encodeEndActivityLog(): JsonObject {
        @Suppress("UnnecessaryVariable")
        val jsonObject = JsonObject()
        jsonObject.addProperty("completed", true)
        return jsonObject
    }

    @Suppress("UNUSED_PARAMETER")
    fun encodeEndMeasurement(endMeasurement: Date): JsonObject {
        @Suppress("UnnecessaryVariable")
        val jsonObject = JsonObject()
        // The body is always the fixed {"end": true}.
        jsonObject.addProperty("end", true)
        return jsonObject
    }

    /**
     * Entities with equal DeviceKeys share one list, and each list keeps input order. Because the
     * map is a HashMap, device order in the final array is not defined.
     */
    private fun createHrmValueMap(entities: List<HrmEntity>): Map<DeviceKey, List<HrmEntity>> {
        val map = HashMap<DeviceKey, MutableList<HrmEntity>>()
        for (entity in entities) {
            val key = DeviceKey(entity.deviceName, entity.deviceIdentifier)
            if (!map.containsKey(key)) map[key] = ArrayList<HrmEntity>()
            map[key]?.add(entity)
        }
        // Copies each group into a read-only list before returning.
        val finalMap = map.mapValues {
            it.value.toList()
        }
        return finalMap
    }

    private fun encodeHrmDevices(startTs: Long, dataMap: Map<DeviceKey, List<HrmEntity>>): JsonArray {
        @Suppress("UnnecessaryVariable")
        val jsonArray = JsonArray()
        for ((key, hrmList) in dataMap) {
            jsonArray.add(encodeHrmDevice(startTs, key, hrmList))
        }
        return jsonArray
    }

    private fun encodeHrmDevice(startTs: Long, deviceKey: DeviceKey, hrmItems: List<HrmEntity>): JsonObject {
        @Suppress("UnnecessaryVariable")
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", deviceKey.name)
        jsonObject.addProperty("id", deviceKey.identifier)
        val jsonArray = JsonArray()
        for (item in hrmItems) {
            // For example, startTs 1000 and timestamp 3500 give td 2500. Points keep the order of
            // hrmItems.
            val timeDiff = item.timestamp - startTs
            val jsonPoint = JsonObject()
            jsonPoint.addProperty("td", timeDiff)
            jsonPoint.addProperty("d", encodeHrmData(item))
            jsonArray.add(jsonPoint)
        }
        jsonObject.add("data", jsonArray)
        return jsonObject
    }

    // Format: "flags|hrmValue|energyExpended|rr1,rr2,..." with empty fields for non-positive values
    private fun encodeHrmData(entity: HrmEntity): String {
        // For example, flags 16, hrmValue 72, energyExpended 0 and rr [812, 790] give
        // "16|72||812,790". An empty rr list leaves the trailing "|".
        @Suppress("UnnecessaryVariable")
        val combiner = "|"
        @Suppress("UnnecessaryVariable")
        val delimiter = ","
        val strBuilder = StringBuilder()
        // Starts empty so that no comma comes before the first RR value.
        var delimiterStr = ""
        @Suppress("UnnecessaryVariable")
        val formatString =
                entity.flags.toString() + combiner +
                        (if (entity.hrmValue > 0) entity.hrmValue.toString() else "") + combiner +
                                (if (entity.energyExpended > 0) entity.energyExpended.toString() else "") + combiner
        for (rrInterval in entity.rrIntervals) {
            strBuilder.append(delimiterStr).append(rrInterval)
            delimiterStr = delimiter
        }
        return formatString + strBuilder
    }
}
