/*
 * Reloads a full analysis from the server and decodes it into an AnalysisDto. Replies with a
 * non-2xx status or no body are mapped by status code. JSON replies are split on their success
 * flag.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.dto.analysis.AnalysisDto

import io.reactivex.SingleEmitter

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import okhttp3.ResponseBody

class ReloadAnalysisCallback(private val singleEmitter: SingleEmitter<AnalysisDto>,
                             private val service: LocalNetworkService) :
    Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful && response.body() != null) {
            try {
                val jsonString = response.body()!!.string()
                // The JSON is parsed once here only to check the success flag. The decoder then
                // receives the raw string again and parses it independently.
                val jsonObject = JSONObject(jsonString)
                if (jsonObject.getBoolean("success")) {
                    Timber.i("analysis json: %s", jsonString)
                    val analysis = AhJsonDecoder.decode(jsonString)
                    singleEmitter.onSuccess(analysis)
                } else {
                    // On a false success flag, the parsed object goes to the service, which
                    // chooses the error to emit.
                    singleEmitter.onError(service.handleJsonResponseOnError(jsonObject))
                }
            } catch (e: IOException) {
                // The body read and the JSON checks share the same outcome, IllegalResponse, and
                // both are logged.
                Timber.e(e)
                singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            } catch (e: JSONException) {
                Timber.e(e)
                singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        } else {
            singleEmitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("request to load analysis failed")
        singleEmitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
