package com.ixbeza.nikipoo.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    private static Retrofit retrofit;
    /**
     * Must end with "/" so relative paths append after /api/.
     * The system property nikipoo.api.url points the app at another server (the replacement in stubs/server).
     */
    private static final String BASE_URL = System.getProperty("nikipoo.api.url", "https://shop.example/api/");

    public static Retrofit getRetrofitInstance() {
        // Built once and reused. callTimeout caps each whole call at 20 seconds, whatever the
        // other limits allow.
        if (retrofit == null) {


            //Setting TimeOut.
            OkHttpClient.Builder builder= new OkHttpClient.Builder()
                    .callTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return retrofit;


    }
}
