package com.lorvelor.hindivideorhymes.adapter.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {
    /** The video list updates: a "status" and a "data" array of videos. */
    @GET("videos.json")
    Call<JsonObject> doGetListResources();
}
