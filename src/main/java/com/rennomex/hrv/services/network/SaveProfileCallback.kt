/*
 * Reports whether a profile save succeeded, judged only by the HTTP status. The response body is
 * never read.
 */
package com.rennomex.hrv.services.network

import io.reactivex.CompletableEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

import okhttp3.ResponseBody

class SaveProfileCallback(private val emitter: CompletableEmitter, private val service: LocalNetworkService) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Timber.i("save profile response: %s", response.toString())
        // Any 2xx status completes the emitter. Every other status is mapped to an error by the
        // service, and a transport failure gives RequestFailed.
        if (response.isSuccessful) {
            emitter.onComplete()
        } else {
            emitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("request to patch profile failed")
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
