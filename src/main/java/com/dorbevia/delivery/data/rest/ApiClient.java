package com.dorbevia.delivery.data.rest;

import com.dorbevia.delivery.R;
import com.dorbevia.delivery.base.BaseApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit service of the app on first use. The base URL is the string resource
 * base_url unless the system property dorbevia.base_url is set; it is read once.
 */
public class ApiClient {

    private static ApiInterface apiInterface;

    public static ApiInterface getApiInterface() {
        if (apiInterface == null) {
            // The system property overrides the resource. BaseApplication.onCreate must have run,
            // because getContext is used here.
            String baseUrl = System.getProperty("dorbevia.base_url",
                    BaseApplication.getContext().getString(R.string.base_url));
            // Retrofit rejects a base URL whose path does not end in "/", and the relative paths
            // in ApiInterface resolve against it.
            apiInterface = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
