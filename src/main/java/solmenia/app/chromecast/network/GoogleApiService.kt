package solmenia.app.chromecast.network

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import solmenia.app.chromecast.models.GGImageList
import solmenia.app.chromecast.models.GGPhotoList
import solmenia.app.chromecast.models.GGToken

/**
 * The Google APIs the cloud screens call: the OAuth token exchange and the web image search (on
 * www.googleapis.com), and the Photos library listing (on photoslibrary.googleapis.com).
 */
interface GoogleApiService {
    @FormUrlEncoded
    @POST("oauth2/v4/token")
    fun token(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code") code: String
    ): Observable<GGToken>

    @GET("customsearch/v1")
    fun searchImages(
        @Query("key") key: String,
        @Query("cx") cx: String,
        @Query("q") query: String,
        @Query("num") num: Int,
        @Query("start") start: Int,
        @Query("searchType") searchType: String
    ): Observable<GGImageList>

    @GET("v1/mediaItems")
    fun listMedia(@Query("pageToken") pageToken: String?): Observable<GGPhotoList>
}
