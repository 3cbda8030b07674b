/*
 * Declares the REST calls the app makes, which Retrofit turns into Call objects that callers
 * execute or enqueue. Most return the raw ResponseBody for the caller to parse. Login, portal
 * authentication and the profile fetch return typed objects, which need a matching converter on
 * the Retrofit instance. Path placeholders take server ids as strings.
 */
package com.rennomex.hrv.services.network;

import com.rennomex.hrv.services.network.data.login.AccountAuthorization;
import com.rennomex.hrv.services.network.data.login.AccountLocation;
import com.rennomex.hrv.services.network.data.profile.Profile;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit2 request manager
 */

public interface NetworkRequestService {

    @POST("/api/activities.json")
    Call<ResponseBody> createActivity(@Body JsonObject jsonObject);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the paths with a leading slash resolve from the host root.
     */
    @PATCH("api/activities/{serverId}.json")
    Call<ResponseBody> updateActivity(@Path("serverId") String serverId, @Body JsonObject jsonObject);

    /**
     * Both this call and the next hit the same endpoint with a different filter; Retrofit omits a
     * query parameter whose value is null.
     */
    @GET("/api/activities.json")
    Call<ResponseBody> getMeasurementActivities(@Query("measurement_id") String measurementId);

    @GET("/api/activities.json")
    Call<ResponseBody> getActivityLogActivities(@Query("activity_log_id") String activityLogId);

    /**
     * Same endpoint as createMeasurement, but the body is a ready-made String, so how it is
     * encoded depends on the converter.
     */
    @POST("/api/measurements.json")
    Call<ResponseBody> postMeasurement(@Body String json);

    @POST("/api/measurements.json")
    Call<ResponseBody> createMeasurement(@Body JsonObject jsonObject);

    @PATCH("/api/measurements/{serverId}.json")
    Call<ResponseBody> updateMeasurement(@Path("serverId") String serverId, @Body JsonObject jsonObject);

    @POST("/api/activity_logs.json")
    Call<ResponseBody> createActivityLog(@Body JsonObject jsonObject);

    @PATCH("/api/activity_logs/{id}.json")
    Call<ResponseBody> updateActivityLog(@Path("id") String serverId, @Body JsonObject jsonObject);

    @GET("/api/services.json")
    Call<ResponseBody> getAllServices();

    @GET("/api/analysis/{serverId}.json")
    Call<ResponseBody> getAnalysis(@Path("serverId") String serverId);

    /**
     * The query parameter is fixed in the path string and is sent on every call.
     */
    @GET("/api/analysis/{serverId}.json?penultimate_performance_step_type_only=1")
    Call<ResponseBody> getLastPerformanceStep(@Path("serverId") String serverId);

    @GET("/api/measurements/{serverId}.json")
    Call<ResponseBody> getMeasurement(@Path("serverId") String serverId);

    @GET("/api/average_ahis/38.json")
    Call<ResponseBody> getAveragePulse();

    @POST
    Call<AccountLocation> loginRequest(@Url String endpoint);

    @GET
    Call<AccountAuthorization> portalAuthentication(@Url String endpoint);

    @POST("/users/logout.json")
    Call<ResponseBody> logout();

    @POST("/api/profiles.json")
    Call<ResponseBody> createUserProfile(@Body JsonObject jsonObject);

    @PATCH("/api/profiles/{id}.json")
    Call<ResponseBody> updateUserProfile(@Path("id") String serverId, @Body JsonObject jsonObject);

    @GET("/api/profiles.json")
    Call<Profile> getUserProfile();

    /**
     * The PNG image comes back as raw bytes in the ResponseBody.
     */
    @GET("/downloads/stream/measurement/{serverId}/analysis/lf_live.png")
    Call<ResponseBody> getHeartFireImage(@Path("serverId") String serverId);

}
