/*
 * Uploads one exercise and, on success, emits the same ExerciseEntity with its upload flags and
 * possibly its server id updated. Parsing reads a success flag and an optional id. Stream and JSON
 * failures both become IllegalResponse, and a missing body is mapped from the status code.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.db.entity.ExerciseEntity

import io.reactivex.SingleEmitter

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import okhttp3.ResponseBody

class UploadExerciseCallback(private val single: SingleEmitter<ExerciseEntity>,
                             private val service: LocalNetworkService,
                             private val exercise: ExerciseEntity
) :
    Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // on success the exercise is marked as uploaded and handed on
        val responseBodyString = response.body()?.let {
            try {
                val bodyString = it.string()
                Timber.i("response for buildUploadExerciseRequest: $bodyString")
                val jsonObject = JSONObject(bodyString)
                if (jsonObject.getBoolean("success")) {
                    // optLong returns 0 when id is absent or not numeric, and 0 means no new id.
                    // For example, {"success":true,"id":17} sets serverId to 17, while
                    // {"success":true} keeps whatever serverId the entity already had.
                    val serverIdValue = jsonObject.optLong("id")
                    Timber.i("server id from json is: $serverIdValue")
                    if (serverIdValue != 0L) {
                        exercise.serverId = serverIdValue
                    }
                    // Both flags are set on every success, even when no id came back, so a
                    // previously failed exercise is marked as uploaded and no longer failed.
                    exercise.isUploaded = true
                    exercise.isFailed = false
                    single.onSuccess(exercise)
                } else {
                    // A false success flag hands the parsed object to the service, which chooses
                    // the error. No entity fields are changed on this path.
                    single.onError(service.handleJsonResponseOnError(jsonObject))
                }
            } catch (e: IOException) {
                single.onError(NetworkException(NetworkException.Type.IllegalResponse))
            } catch (e: JSONException) {
                single.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        }
        if (responseBodyString == null) {
            // no response body: map the response code to an error
            single.onError(service.handleResponseCodeError(response.code(), true))
        }

    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        single.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
