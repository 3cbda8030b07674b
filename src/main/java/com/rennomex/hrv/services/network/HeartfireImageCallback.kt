/*
 * Downloads the heartfire image for an analysis and emits the same AnalysisDto with the raw image
 * bytes attached.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.dto.analysis.AnalysisDto
import io.reactivex.SingleEmitter
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * analysisDto is changed in place, so the caller's own object carries the image after success.
 */
class HeartfireImageCallback(private val analysisDto: AnalysisDto, private val emitter: SingleEmitter<AnalysisDto>, private val service: LocalNetworkService) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Only a 2xx status with a body is accepted, because the bytes are used as they are and
        // there is no success flag to check. Reading the bytes can throw IOException, which is
        // mapped to IllegalResponse.
        if (response.isSuccessful && response.body() != null) {
            try {
                val inputStream = response.body()!!.bytes()
                analysisDto.heartFireImage = inputStream;
                emitter.onSuccess(analysisDto);
            } catch (e: IOException) {
                emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }

        } else {
            emitter.onError(service.handleResponseCodeError(response.code(), false))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("request to load fireimage failed")
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }

}
