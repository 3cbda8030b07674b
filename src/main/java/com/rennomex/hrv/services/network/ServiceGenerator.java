/*
 * Builds Retrofit service proxies on top of one OkHttp client builder, Retrofit builder and cookie
 * manager, all held in static fields and shared by every caller. Each call to the private
 * createService sets timeouts, adds the logging and user-agent interceptors the first time, and
 * adds a basic-auth interceptor when a token is given. The OkHttpClient and Retrofit instance are
 * rebuilt only when an interceptor is added, and every service is created from the latest
 * Retrofit. Responses from any service store their cookies in the shared CookieManager, which
 * getCookies reads back.
 */
package com.rennomex.hrv.services.network;

import android.text.TextUtils;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Read once when the builder is created; changing it later does not move the base URL. The
     * system property hrv.apiBaseUrl points it at another server.
     */
    public static String apiBaseUrl = System.getProperty("hrv.apiBaseUrl", "https://backend.example/");

    /**
     * Gson converts request and response bodies; the client set on this builder is replaced each
     * time createService adds an interceptor.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(apiBaseUrl);

    /**
     * Built without a custom client, but the first createService call always rebuilds it, because
     * the logging interceptor is not yet present then.
     */
    private static Retrofit retrofit = builder.build();

    /**
     * Mutable and shared, so interceptors added here stay for every later service, authenticated
     * or not.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    /**
     * Backs the JavaNetCookieJar of each built client, so all services share one cookie store.
     */
    private static CookieManager cookieManager = new CookieManager();

    /**
     * BODY level logs headers and full bodies of every request and response.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    private static UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor("2.0.21-prod-121");

    /**
     * Returns what the shared store holds from earlier responses; the list is empty before any
     * response has set a cookie.
     */
    public static List<HttpCookie> getCookies() {
        return cookieManager.getCookieStore().getCookies();
    }
    /**
     * Creates a service with no basic-auth interceptor added.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    public static <S> S createService(Class<S> serviceClass, String userName, String password) {

        // Both arguments must be non-null; if either is empty, the service is created without
        // credentials.
        if (!userName.equals("") && !password.equals("")) {
            String authToken = Credentials.basic(userName, password);
            return createService(serviceClass, authToken);
        }

        return createService(serviceClass, null);
    }

    /**
     * Interceptor order is logging, then user agent, then basic auth, because each is appended as
     * it is first needed.
     */
    private static <S> S createService(Class<S> serviceClass, final String authToken) {
        // Timeouts are set on the shared builder on every call, but they reach a client only when
        // one of the blocks below rebuilds it.
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);

        // The contains check keeps this block to the first call, so the cookie jar and logging
        // interceptor are installed once.
        if (! httpClient.interceptors().contains(loggingInterceptor) ) {
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            httpClient.addInterceptor(loggingInterceptor);
            httpClient.cookieJar(new JavaNetCookieJar(cookieManager));
            builder.client(httpClient.build());
            retrofit = builder.build();

        }

        // Separate from the block above, so the user agent is added once as well.
        if (! httpClient.interceptors().contains(userAgentInterceptor) ) {
            httpClient.addInterceptor(userAgentInterceptor);
            builder.client(httpClient.build());
            retrofit = builder.build();

        }

        // A null or empty token skips authentication, so no auth interceptor is added.
        if (!TextUtils.isEmpty(authToken) ) {
            BasicAuthInterceptor interceptor = new BasicAuthInterceptor(authToken);

            // A new interceptor is created on each call, so this check matches an earlier one only
            // if BasicAuthInterceptor defines equality; each added one stays on the shared
            // builder.
            if (! httpClient.interceptors().contains(interceptor) ) {
                httpClient.addInterceptor(interceptor);
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                httpClient.cookieJar(new JavaNetCookieJar(cookieManager));
                builder.client(httpClient.build());
                retrofit = builder.build();
            }
        }

        // The proxy uses whichever client was last built into retrofit.
        return retrofit.create(serviceClass);
    }
}
