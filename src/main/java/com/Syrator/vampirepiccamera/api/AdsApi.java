/*
 * Retrofit endpoints resolved against the client's base URL: one returns an AdSwitch, the other a
 * list of PromoApp entries.
 */
package com.Syrator.vampirepiccamera.api;

import com.Syrator.vampirepiccamera.model.AdSwitch;
import com.Syrator.vampirepiccamera.model.PromoApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdsApi {
    @GET("adCheck.php")
    Call<AdSwitch> getAdCheck();

    @GET("api.php")
    Call<List<PromoApp>> getHomeAds();
}
