/*
 * Reads the penultimate performance step type, an integer, from the server and emits it converted
 * by PerformanceType.forInt. The body is logged, parsed and its success flag checked.
 * handleJsonResponseOnError covers a false flag, handleResponseCodeError a missing body, and
 * unreadable or malformed data gives IllegalResponse.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.dto.analysis.PerformanceType
import io.reactivex.SingleEmitter
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LastPerformanceTypeCallback(private val emitter: SingleEmitter<PerformanceType>, private val service: LocalNetworkService) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.body() != null) {
            try {
                // This local shadows the response parameter, so from here on response is the body
                // text, not the Retrofit Response. The else branch below still sees the parameter.
                val response = response.body()!!.string()
                Timber.i("response: %s", response)
                val json = JSONObject(response)
                if (json.getBoolean("success")) {
                    val data = json.getJSONObject("data")
                    val value = data.getInt("penultimate_performance_step_type")
                    emitter.onSuccess(PerformanceType.forInt(value))
                } else {
                    emitter.onError(service.handleJsonResponseOnError(json))
                }
            } catch (e: IOException) {
                emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            } catch (e: JSONException) {
                emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }

        } else {
            emitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("Failure while reading last performance step")
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
