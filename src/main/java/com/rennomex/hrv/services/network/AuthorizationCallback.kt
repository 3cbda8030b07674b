/*
 * Completes a Completable when the server confirms an authorization, and otherwise maps the
 * outcome to a NetworkException.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.services.network.data.login.AccountAuthorization
import io.reactivex.CompletableEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class AuthorizationCallback(private val service: LocalNetworkService, private val emitter: CompletableEmitter) : Callback<AccountAuthorization> {

    override fun onResponse(call: Call<AccountAuthorization>, response: Response<AccountAuthorization>) {
        // Only a present body whose isSuccess is true counts. The loggedIn relay is set to true
        // before onComplete, so its subscribers see the new state before the completion reaches
        // the caller.
        if(response.body()!=null&&response.body()!!.isSuccess){
            Timber.i("authorization successful")
            service.loggedIn.accept(true)
            emitter.onComplete()
        }else if(response.code()==401||response.code()==403){
            emitter.onError(NetworkException(NetworkException.Type.Unauthorized))
        }else if(response.code()==404){
            emitter.onError(NetworkException(NetworkException.Type.NotFound))
        }else{
            emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
        }
    }

    override fun onFailure(call: Call<AccountAuthorization>, t: Throwable) {
        Timber.i("Failure while attempting authorization")
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
