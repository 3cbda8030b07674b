/*
 * Loads the begin and end time of a measurement from the server and writes them into the
 * AnalysisDto that was passed in. That same object is then emitted. The HTTP status, the success
 * flag and the parsing each have their own error path.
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

class MeasurementDatesCallback(
    private val analysisDto: AnalysisDto,
    private val singleEmitter: SingleEmitter<AnalysisDto>,
    private val service: LocalNetworkService
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Both conditions are checked up front, so a non-2xx status or a missing body skips
        // parsing and goes to response-code mapping.
        if (response.isSuccessful && response.body() != null) {
            try {
                val jsonString = response.body()!!.string()
                val jsonObject = JSONObject(jsonString)
                if (jsonObject.getBoolean("success")) {
                    // The times sit inside a nested data object. A missing data, start_time or
                    // end_time key throws a JSONException and ends as IllegalResponse.
                    val content = jsonObject.getJSONObject("data")
                    val begin = AhJsonDecoder.decodeJsonDate(content.getString("start_time"))
                    val end = AhJsonDecoder.decodeJsonDate(content.getString("end_time"))
                    Timber.i("measurement begins %s and ends %s", begin, end)
                    // The caller's DTO is changed in place rather than copied. Its other fields
                    // stay as they were, and the emitted value is the same instance.
                    analysisDto.measurementBegin = begin
                    analysisDto.measurementEnd = end
                    singleEmitter.onSuccess(analysisDto)
                } else {
                    // When the success flag is false, the whole JSON object goes to the service,
                    // which derives the error from it.
                    singleEmitter.onError(service.handleJsonResponseOnError(jsonObject))
                }
            } catch (e: IOException) {
                // Read failures of the body stream and JSON failures both emit IllegalResponse.
                e.printStackTrace()
                singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            } catch (e: JSONException) {
                e.printStackTrace()
                singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }
        } else {
            singleEmitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("request to load measurement begin and end date failed")
        singleEmitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
