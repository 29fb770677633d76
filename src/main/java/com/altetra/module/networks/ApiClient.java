package com.altetra.module.networks;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one server address of the app. Runs may point it elsewhere with the system property
 * "server.url" (it must end in "/"), set before this class is first used.
 */
public class ApiClient {

    public static final String SERVER_URL = System.getProperty("server.url", "https://www.learning-portal.example/");
    public static final String BASE_URL = SERVER_URL + "mobile_api/";

    private static Retrofit retrofit;

    /**
     * One Retrofit for the app, reading JSON with Gson. Callbacks are posted to the main thread.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
