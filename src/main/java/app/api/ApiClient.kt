/*
 * Builds the Retrofit service on first use and keeps it, so later calls return the same instance.
 * Gson parses the responses, and calls may return RxJava 2 types.
 */
package app.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import solmenia.app.chromecast.network.GoogleApiService

/**
 * The Retrofit client for www.googleapis.com (token exchange and web image search).
 */
object ApiClient {
    /**
     * Null until the first getGoogleApiService call.
     */
    private var googleApiService: GoogleApiService? = null

    @JvmStatic
    fun getGoogleApiService(): GoogleApiService {
        return googleApiService ?: Retrofit.Builder().client(OkHttpClient.Builder().build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://www.googleapis.com/")
            .build().create(GoogleApiService::class.java).also { googleApiService = it }
    }
}
