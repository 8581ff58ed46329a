/*
 * Retrofit endpoint that sends a GET to a caller-supplied URL and yields an ApiResponse call.
 */
package com.pelrazo.radiohaitivip.utils;

import model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface APIService {
    @GET
    Call<ApiResponse> fetchFromUrl(@Url String url);
}
