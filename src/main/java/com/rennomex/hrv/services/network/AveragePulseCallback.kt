/*
 * Reads average pulse statistics from the server's JSON and emits them as one AveragePulse. The
 * body is read to a string, parsed, and its success flag is checked. A false flag is mapped by
 * handleJsonResponseOnError, a missing body by handleResponseCodeError, and a transport failure
 * becomes RequestFailed.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.services.network.data.AveragePulse
import io.reactivex.SingleEmitter
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class AveragePulseCallback(private val emitter: SingleEmitter<AveragePulse>, private val service: LocalNetworkService) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.body() != null) {
            try {
                val text = response.body()!!.string()
                val json = JSONObject(text)
                if (json.getBoolean("success")) {
                    // The data object must hold sampleSize plus score and absolute_value objects,
                    // each with avg and std. Any missing key or non-numeric value throws
                    // JSONException, which yields IllegalResponse instead of a partial result.
                    val data = json.getJSONObject("data")
                    val pulseScore = data.getJSONObject("score")
                    val pulseAbsoluteValue = data.getJSONObject("absolute_value")
                    val sampleSize = data.getInt("sampleSize")
                    val mean = pulseScore.getDouble("avg")
                    val deviation = pulseScore.getDouble("std")
                    val absoluteMean = pulseAbsoluteValue.getDouble("avg")
                    val absoluteDeviation = pulseAbsoluteValue.getDouble("std")
                    // The constructor order is sample size, score mean, score deviation, then
                    // absolute mean and absolute deviation.
                    emitter.onSuccess(AveragePulse(sampleSize, mean, deviation, absoluteMean, absoluteDeviation))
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
        Timber.i("Failure while reading average pulse")
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
