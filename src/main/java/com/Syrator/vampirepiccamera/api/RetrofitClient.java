package com.Syrator.vampirepiccamera.api;

import a.x;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * Built on the first call and then reused, so every API shares one client and the same timeout
     * settings.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            x.a_2 clientBuilder = createClientBuilder();
            clientBuilder.a(40, TimeUnit.SECONDS);
            x.a_2 timeoutBuilder = clientBuilder.b(60, TimeUnit.SECONDS);
            timeoutBuilder.c(60, TimeUnit.SECONDS);
            retrofit = new Retrofit.Builder().client(timeoutBuilder.a()).addConverterFactory(GsonConverterFactory.create()).baseUrl("http://promo.example/").build();
        }
        return retrofit;
    }

    // Uses the platform's default certificate and host name checks.
    public static x.a_2 createClientBuilder() {
        return new x.a_2();
    }
}
