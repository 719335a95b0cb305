/*
 * Holds one lazily built Retrofit instance that parses JSON responses with Gson and resolves
 * endpoint paths against a fixed base URL. It uses an OkHttp client from createClientBuilder with
 * longer timeouts.
 */
package com.Syrator.vampirepiccamera.api;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // Built on the first call; every later call returns the same instance.
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = createClientBuilder();
            clientBuilder.connectTimeout(40, TimeUnit.SECONDS);
            clientBuilder.readTimeout(60, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
            retrofit = new Retrofit.Builder().client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create()).baseUrl("http://promo.example/").build();
        }
        return retrofit;
    }

    // Uses the platform's default certificate and host name checks.
    public static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder();
    }
}
