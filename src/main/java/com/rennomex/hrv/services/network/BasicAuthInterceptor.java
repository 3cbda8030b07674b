package com.rennomex.hrv.services.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the basic-auth token with every request. Two interceptors with the same token are equal,
 * so ServiceGenerator adds each token once.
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

    @Override
    public boolean equals(Object o) {
        return o instanceof BasicAuthInterceptor && token.equals(((BasicAuthInterceptor) o).token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }
}
