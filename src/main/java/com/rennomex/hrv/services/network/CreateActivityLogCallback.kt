/*
 * Turns the server's reply to a create-activity-log request into one Long, the server id, on the
 * emitter, or into an error. A transport failure becomes RequestFailed. A reply with no parsed
 * body is mapped from its status code by the service. A JSON body is read for its success flag and
 * then for either its id or its type field.
 */
package com.rennomex.hrv.services.network

import com.google.gson.JsonObject

import io.reactivex.SingleEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class CreateActivityLogCallback(private val single: SingleEmitter<Long>,
                                private val service: LocalNetworkService,
                                private val request: JsonObject) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        val exceptionMessage = t.message
        Timber.e("handle error for request $request for create activity log with exception $exceptionMessage")
        single.onError(NetworkException(NetworkException.Type.RequestFailed))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Retrofit's body() is null for a non-2xx status, so only successful replies are parsed
        // here. When the let block runs it yields Unit rather than null, so the null check below
        // does not emit a second time.
        val responseBodyString = response.body()?.let {
            try {
            val bodyString = it.string()
            val jsonObject = JSONObject(bodyString)
            Timber.i("json response: $jsonObject")
            if(jsonObject.getBoolean("success")){
                try {
                    // For example, {"success":true,"id":42} emits 42. The inner catch handles a
                    // success reply that has no usable id.
                    val serverIdValue = jsonObject.getLong("id")

                    single.onSuccess(serverIdValue)
                } catch (e: JSONException) {
                    single.onError(NetworkException(NetworkException.Type.IllegalResponse))
                }

            }else{
                val errorBodyString = response.errorBody()
                Timber.e("handle error for request $request for create activity log with error body $errorBodyString")
                // A missing type field throws a JSONException, which the outer catch turns into
                // IllegalResponse. A present type string is handed unchanged to the service, which
                // builds the error.
                val errorTypeString = jsonObject.getString("type")
                Timber.e("errorType: $errorTypeString")
                single.onError(service.handleFinishedResponseException(errorTypeString))
            }
            } catch (e: JSONException) {
                single.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        }
        if (responseBodyString == null) {
            single.onError(service.handleResponseCodeError(response.code(), true))
        }
    }
}
