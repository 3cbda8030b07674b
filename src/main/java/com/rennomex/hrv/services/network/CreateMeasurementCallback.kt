/*
 * Uploads a batch of heart-rate entities as one measurement and reports back a pair: the server id
 * and the same entity list. Parsing follows the shape of the other create callbacks, reading a
 * success flag, then an id or an error type. Error replies are routed to a handler specific to
 * heart-rate uploads, which also receives the measurement's begin date and the entities.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.google.gson.JsonObject

import io.reactivex.SingleEmitter

import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class CreateMeasurementCallback(private val singleEmitter: SingleEmitter<Pair<Long, List<HrmEntity>>>,
                                        private val service: LocalNetworkService,
                                        private val hrmValues: List<HrmEntity>,
                                        private val request: JsonObject,
                                        private val beginDate: Date
) :
    Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // on success the hrm values are marked as uploaded and handed on with the server id
        val responseBodyString = response.body()?.let {
            // This block returns Unit when the body is present, so the null check below only
            // catches replies whose body() is null. That means non-2xx statuses or empty parsed
            // bodies.
            try {
                val bodyString = it.string()
                val jsonObject = JSONObject(bodyString)
                Timber.i("json response: $jsonObject")
                if(jsonObject.getBoolean("success")){
                    try {
                        // Both this failure and malformed JSON end as IllegalResponse. This one is
                        // also logged as a missing server id.
                        val serverIdValue = jsonObject.getLong("id")
                        Timber.i("json response for create measurement has serverId: $serverIdValue")
                        // The entities are changed in place before they are emitted. The caller
                        // receives the same instances it passed in, now flagged as uploaded. This
                        // happens only after a success flag and a readable id.
                        hrmValues.forEach {
                            it.isUploaded = true
                        }
                        singleEmitter.onSuccess(Pair(serverIdValue, hrmValues))
                    } catch (e: JSONException) {
                        Timber.e("server id was not in response body")

                        singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
                    }

                }else{
                    val errorBodyString = response.errorBody()
                    Timber.e("handle error for request $request with error body $errorBodyString")
                    // With {"success":false,"type":"x"}, the service receives "x", the begin date
                    // and the unchanged entities, and returns the error to emit. A missing type
                    // falls to the outer catch.
                    val errorTypeString = jsonObject.getString("type")
                    Timber.e("errorType: $errorTypeString")
                    singleEmitter.onError(service.handleHrmUploadResponseError(errorTypeString, beginDate, hrmValues))
                }
            } catch (e: JSONException) {
                Timber.e(e)
                singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        }
        if (responseBodyString == null) {
            // no response body: map the response code to an error
            singleEmitter.onError(service.handleResponseCodeError(response.code(), true))
        }

    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        val exceptionMessage = t.message
        Timber.e("handle error for request $request for finish activity log with exception $exceptionMessage")
        singleEmitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
