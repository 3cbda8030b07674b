/*
 * Turns the Retrofit response of a finish request into the result of an RxJava Completable.
 * onResponse parses the body as JSON and completes when the "success" flag is true. When the flag
 * is false, it passes the "type" string to LocalNetworkService, which maps it to an error.
 * Unparsable JSON ends as IllegalResponse, a null body is mapped by its HTTP status code, and
 * onFailure reports RequestFailed.
 */
package com.rennomex.hrv.services.network

import com.google.gson.JsonObject
import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class FinishMeasurementCallback(
    private val completable: CompletableEmitter,
    private val service: LocalNetworkService,
    private val request: JsonObject
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if (body != null) {
            try {
                // body.string() reads the whole body; text that is not a JSON object throws
                // JSONException, which is reported below as IllegalResponse.
                val jsonObject = JSONObject(body.string())
                Timber.i("json response: $jsonObject")
                // getBoolean throws if "success" is missing or not a boolean, which also ends in
                // IllegalResponse.
                if (jsonObject.getBoolean("success")) {
                    // The id is only logged, so a missing id does not fail the finish.
                    try {
                        val id = jsonObject.getLong("id")
                        Timber.i("json response for finish activity log has serverId: $id")
                    } catch (e: JSONException) {
                        Timber.e("server id was not in response body")
                    }

                    completable.onComplete()
                } else {
                    Timber.e("handle error for request $request with error body ${response.errorBody()}")
                    // If "type" is missing, getString throws and the error becomes IllegalResponse
                    // rather than the mapped one.
                    val errorType = jsonObject.getString("type")
                    Timber.e("errorType: $errorType")
                    completable.onError(service.handleFinishedResponseException(errorType))
                }
            } catch (e: JSONException) {
                Timber.e("Exception on uploading HRM Values: $e")
                completable.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        } else {
            // Retrofit leaves body() null for non-2xx responses, so the status code chooses the
            // error.
            completable.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e("handle error for request $request for finish activity log with exception ${t.message}")
        completable.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
