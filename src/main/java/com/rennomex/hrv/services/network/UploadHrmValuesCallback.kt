/*
 * Completes the Single of an HRM value upload from the Retrofit response. A successful JSON reply
 * marks every entity in hrmValues as uploaded and emits that same list. When "success" is false,
 * LocalNetworkService maps the "type" string, along with the measurement begin date and the
 * values, to an error. Malformed JSON becomes IllegalResponse and a failed body read becomes
 * RequestFailed. A null body gets an error chosen by HTTP status, and a transport failure gives
 * RequestFailed.
 */
package com.rennomex.hrv.services.network

import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import java.io.IOException
import java.util.Date
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The request is kept only for log messages; hrmValues is changed in place on success.
 */
class UploadHrmValuesCallback(
    private val singleEmitter: SingleEmitter<List<HrmEntity>>,
    private val service: LocalNetworkService,
    private val hrmValues: List<HrmEntity>,
    private val request: JsonObject,
    private val measurementBeginDate: Date
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if (body != null) {
            try {
                // Reading the body can throw IOException, which is caught below and reported as
                // RequestFailed rather than IllegalResponse.
                val jsonObject = JSONObject(body.string())
                Timber.i("json response: ${jsonObject}")
                // A missing or non-boolean "success" throws JSONException and yields
                // IllegalResponse.
                if (jsonObject.getBoolean("success")) {
                    try {
                        // The id is only logged; a reply without it still counts as a successful
                        // upload.
                        val id = jsonObject.getLong("id")
                        Timber.i("json response for finish activity log has serverId: $id")
                    } catch (e: JSONException) {
                        Timber.e("server id was not in response body")
                    }
                    // The flags are set before onSuccess, so subscribers receive the caller's own
                    // entities with isUploaded already true; an empty list succeeds unchanged.
                    hrmValues.forEach { it.isUploaded = true }
                    singleEmitter.onSuccess(hrmValues)
                } else {
                    Timber.e("handle error for request $request with error body ${response.errorBody()}")
                    // If "type" is missing, getString throws and the error becomes IllegalResponse
                    // instead of the mapped upload error.
                    val errorType = jsonObject.getString("type")
                    Timber.e("errorType: $errorType")
                    singleEmitter.onError(
                        service.handleHrmUploadResponseError(
                            errorType,
                            measurementBeginDate,
                            hrmValues
                        )
                    )
                }
            } catch (e: JSONException) {
                Timber.e("Exception on uploading HRM Values: $e")
                singleEmitter.onError(NetworkException(NetworkException.Type.IllegalResponse))
            } catch (e: IOException) {
                Timber.e("Exception on reading HRM upload response: $e")
                singleEmitter.onError(NetworkException(NetworkException.Type.RequestFailed))
            }
        } else {
            // Retrofit leaves body() null for non-2xx responses, so the status code decides which
            // error is emitted.
            singleEmitter.onError(service.handleResponseCodeError(response.code(), true))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.e("handle error for request $request for finish activity log with exception ${t.message}")
        singleEmitter.onError(NetworkException(NetworkException.Type.RequestFailed))
    }
}
