/*
 * Handles the login reply, whose location becomes the new base URI emitted to the caller. When
 * updateCredentials is true, the login and password are stored only on success and cleared on
 * every failure path, so no stored credentials remain after a failed login.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.services.network.data.login.AccountLocation
import io.reactivex.SingleEmitter
import java.net.URI
import java.net.URISyntaxException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LoginCallback(private val updateCredentials: Boolean, private val service: LocalNetworkService, private val login: String, private val password: String, private val single: SingleEmitter<URI>) : Callback<AccountLocation> {


    override fun onResponse(call: Call<AccountLocation>, response: Response<AccountLocation>) {

        // A present body with isSuccess true is required. Each branch returns, so the shared
        // failure handling below runs only when this check fails.
        if (response.body() != null && response.body()!!.isSuccess) {
            try {
                val location = response.body()!!.location
                val newBaseUrl = URI(location)
                if (updateCredentials) {
                    service.setCredentials(login, password)
                }
                single.onSuccess(newBaseUrl)
                return
            } catch (ex: URISyntaxException) {
                if (updateCredentials) {
                    service.clearCredentials()
                }
                single.onError(NetworkException(NetworkException.Type.IllegalResponse))
                return
            }

        }
        if (updateCredentials) {
            service.clearCredentials()
        }
        // Status 401 and 403 give Unauthorized and 404 gives NotFound. Anything else, including a
        // 200 whose isSuccess is false, gives IllegalResponse.
        if (response.code() == 401 || response.code() == 403) {
            single.onError(NetworkException(NetworkException.Type.Unauthorized))
        } else if (response.code() == 404) {
            single.onError(NetworkException(NetworkException.Type.NotFound))
        } else {
            single.onError(NetworkException(NetworkException.Type.IllegalResponse))
        }
    }

    override fun onFailure(call: Call<AccountLocation>, t: Throwable) {
        Timber.e(t, "login - failure while attempting login")
        if (updateCredentials) {
            service.clearCredentials()
        }
        single.onError(NetworkException(NetworkException.Type.RequestFailed))
    }

}
