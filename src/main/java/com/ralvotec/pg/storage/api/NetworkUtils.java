package com.ralvotec.pg.storage.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the single Retrofit ApiService of the process. The base URL is ApiService.BASE_URL unless
 * the system property "pg.api.url" names another server (e.g. one on this machine); it is read
 * once, when the service is first built.
 */
public class NetworkUtils {

    public static final String API_URL_PROPERTY = "pg.api.url";

    private static ApiService apiService;

    public static synchronized ApiService getAPIService() {
        if (apiService == null) {
            String baseUrl = System.getProperty(API_URL_PROPERTY, "");
            if (baseUrl.isEmpty()) {
                baseUrl = ApiService.BASE_URL;
            }
            // Retrofit resolves the relative "{clientVersion}" path against the base URL, which
            // must end with a slash.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl.concat("/");
            }
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    // Callbacks run on the main thread, as Retrofit does by itself on a device:
                    // the callers set LiveData values there.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
