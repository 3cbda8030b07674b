/*
 * Logs the user out on the server and resets the local login state.
 */
package com.rennomex.hrv.services.network

import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LogoutCallback(private val service: LocalNetworkService, private val emitter: CompletableEmitter) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // On success, and also when the request fails in onFailure, the loggedIn relay becomes
        // false and the credentials are cleared before the emitter fires. A non-2xx status leaves
        // both untouched and only reports an error.
        if (response.isSuccessful) {
            service.loggedIn.accept(false)
            service.clearCredentials()
            emitter.onComplete()
        } else {
            emitter.onError(service.handleResponseCodeError(response.code(), false))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("request to logout failed")
        service.loggedIn.accept(false)
        service.clearCredentials()
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
