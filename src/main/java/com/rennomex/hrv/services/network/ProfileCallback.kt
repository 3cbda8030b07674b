/*
 * Fetches the user profile and emits it as a ProfileDto. A 404 status counts as a user with no
 * profile rather than as an error.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.services.network.data.profile.Profile
import com.rennomex.hrv.storage.dto.ProfileDto

import io.reactivex.SingleEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ProfileCallback(private val singleEmitter: SingleEmitter<ProfileDto>, private val service: LocalNetworkService) : Callback<Profile> {

    override fun onResponse(call: Call<Profile>, response: Response<Profile>) {
        // All three checks must pass: a body, user data present, and a true success flag. A 200
        // reply that fails any of them falls to the last branch and is mapped from code 200.
        if (response.body() != null && response.body()!!.userData != null && response.body()!!.isSuccess) {
            singleEmitter.onSuccess(ProfileDto(response.body()))
        } else if (response.code() == 404) {
            // A 404 emits a DTO built from three nulls, so callers receive an empty profile
            // instead of an error.
            singleEmitter.onSuccess(ProfileDto(null, null, null))
        } else {
            singleEmitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<Profile>, t: Throwable) {
        Timber.i("get user profile request failed")
        singleEmitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
