/*
 * Fetches the activities known to the server and emits the Long-to-Long map that
 * AhJsonDecoder.decodeActivitiesToMap builds from them. This callback maps a false success flag
 * itself instead of using the service helper: a type of "security-error" gives Unauthorized, and
 * any other type gives IllegalResponse.
 */
package com.rennomex.hrv.services.network

import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ExerciseServerIdMapCallback(private val single: SingleEmitter<Map<Long, Long>>, private val service: LocalNetworkService) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        response.body()?.let {
            try {
                val json = JSONObject(it.string())
                Timber.i("json response: $json")
                if (json.getBoolean("success")) {
                    // The inner catch covers only decoding, so a decode failure gets its own log
                    // line. Both this catch and the outer one end in IllegalResponse.
                    try {
                        val decoded = AhJsonDecoder.decodeActivitiesToMap(json)
                        Timber.i("localIdToServerMap now is: $decoded")
                        single.onSuccess(decoded)
                    } catch (e: JSONException) {
                        Timber.e("was not able to decode activities to map")
                        single.onError(NetworkException(NetworkException.Type.IllegalResponse))
                    }

                } else {
                    Timber.e("request failed with error body " + response.errorBody())
                    // getString throws when type is missing, and the outer catch then turns that
                    // into IllegalResponse.
                    val errorType = json.getString("type")
                    Timber.e("errorType: $errorType")
                    if (errorType == "security-error") {
                        single.onError(NetworkException(NetworkException.Type.Unauthorized))
                    } else {
                        single.onError(NetworkException(NetworkException.Type.IllegalResponse))
                    }

                }
            } catch (e: JSONException) {
                Timber.e("Exception on uploading HRM Values: $e")
                single.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }


        }
        // A missing body skips the let block, so this check is the only path that handles it. The
        // status code is then mapped by the service.
        if (response.body() == null) {
            single.onError(service.handleResponseCodeError(response.code(), true));
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e("Request failed")
        single.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
