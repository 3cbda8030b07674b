/*
 * Completes the emitter when the server confirms that an activity log was finished, and otherwise
 * emits an error. A transport failure gives RequestFailed, a reply without a parsed body goes
 * through response-code mapping, and a JSON reply is judged only by its success flag and type
 * field.
 */
package com.rennomex.hrv.services.network

import com.google.gson.JsonObject

import io.reactivex.CompletableEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class FinishActivityLogCallback(
    private val completable: CompletableEmitter,
    private val service: LocalNetworkService,
    private val request: JsonObject
) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        val exceptionMessage = t.message
        Timber.e("handle error for request $request for finish activity log with exception $exceptionMessage")
        completable.onError(NetworkException(NetworkException.Type.RequestFailed))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // If the body is present, the let block yields Unit, so the null check below fires only
        // when Retrofit gave no body, as it does for a non-2xx status.
        val responseBodyString = response.body()?.let {
            try {
                val bodyString = it.string()
                val jsonObject = JSONObject(bodyString)
                Timber.i("json response: $jsonObject")
                // Unlike the create callbacks, no id is read here. The success flag alone decides
                // completion.
                if(jsonObject.getBoolean("success")){
                    completable.onComplete()
                }else{
                    val errorBodyString = response.errorBody()
                    Timber.e("handle error for request $request for finish activity log with error body $errorBodyString")
                    // The same service handler as for creating an activity log turns the type
                    // string into the error. If type is missing, the JSON catch below emits
                    // IllegalResponse instead.
                    val errorTypeString = jsonObject.getString("type")
                    Timber.e("errorType: $errorTypeString")
                    completable.onError(service.handleFinishedResponseException(errorTypeString))
                }
            } catch (e: JSONException) {
                Timber.e(e)
                completable.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        }
        if (responseBodyString == null) {
            completable.onError(service.handleResponseCodeError(response.code(), true))
        }
    }
}
