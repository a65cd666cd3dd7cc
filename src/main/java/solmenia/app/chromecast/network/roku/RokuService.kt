/*
 * Retrofit interface for a device control API with two calls. One posts a remote key press, and
 * the other fetches an app icon as raw bytes. Both paths resolve against the base URL of the
 * Retrofit that created it, which ListDeviceActivity sets to port 8060 of the device.
 */
package solmenia.app.chromecast.network.roku

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface RokuService {

    @Headers("Accept: application/json")
    @POST("keypress/{key}")
    suspend fun keypress(@Path("key") key: String)

    @Headers("Accept: application/json")
    @GET("query/icon/{appId}")
    suspend fun getIconApp(@Path("appId") appId: String): ResponseBody
}
