package com.rennomex.hrv.services.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the basic-auth token with every request. ServiceGenerator adds one for each login; the
 * last one added sets the header.
 */
public class BasicAuthInterceptor implements Interceptor {
    private final String token;

    public BasicAuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", token).build());
    }
}
