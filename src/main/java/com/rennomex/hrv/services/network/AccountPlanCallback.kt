/*
 * Turns the server's JSON answer about the user's plan into an AccountPlan and an optional expiry
 * date, and delivers it through a single emitter. Retrofit calls onResponse or onFailure. A false
 * success flag or a missing body is turned into an error by the LocalNetworkService helpers.
 * Unreadable bodies, malformed JSON and unparseable dates all end in IllegalResponse.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.db.enums.AccountPlan
import com.rennomex.hrv.tools.FormatUtils
import io.reactivex.SingleEmitter
import java.io.IOException
import java.text.ParseException
import java.util.Date
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class AccountPlanCallback(private val emitter: SingleEmitter<Pair<AccountPlan, Date?>>, val service: LocalNetworkService) : Callback<ResponseBody> {


    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.body() != null) {
            try {
                val resultString=response.body()!!.string()
                val responseObject=JSONObject(resultString)

                if (responseObject.getBoolean("success")) {
                    val sub = responseObject.getJSONObject("data").getJSONObject("1")
                    val subscriptionType=sub.getString("count")
                    // optString yields an empty string when the key is absent, so a missing expiry
                    // gives a null date instead of an exception. A present value must match the
                    // FormatUtils saving format, or the ParseException ends in IllegalResponse.
                    val validUntil=sub.optString("active_until")
                    Timber.d("valid until string form server is: %s",validUntil)
                    var date:Date?=null
                    if(validUntil.length>0){
                        date = FormatUtils.getStandardDateFormatForSaving().parse(validUntil)
                    }
                    if(date!=null) {
                        Timber.d("resulting date object: %s", date.toString())
                    }else{
                        Timber.d("account logged in without credits")
                    }
                    // The count decides the plan: "Infinity" gives FLATRATE, and "3" parses to 3 >
                    // 0 and gives DAY_24_H with the date. "0", a negative number or a non-numeric
                    // text such as "abc" gives FREE, and for FREE the date is always dropped to
                    // null.
                    if(subscriptionType=="Infinity"){
                        emitter.onSuccess(Pair(AccountPlan.FLATRATE,date))
                    }else{
                        try {
                            if(subscriptionType.toInt()>0) {
                                emitter.onSuccess(Pair(AccountPlan.DAY_24_H, date))
                            }else{
                                emitter.onSuccess(Pair(AccountPlan.FREE, null))
                            }
                        }catch(e:NumberFormatException){
                            emitter.onSuccess(Pair(AccountPlan.FREE, null))
                        }
                    }
                } else {
                    emitter.onError(service.handleJsonResponseOnError(responseObject))
                }
            } catch (e: IOException) {
                emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            } catch (e: JSONException) {
                emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }catch(e:ParseException){
                emitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            }

        } else {
            emitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.i("Failure while reading user services")
        emitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
