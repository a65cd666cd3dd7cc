/*
 * Retrofit interface that downloads a file from any full URL as a streamed raw response, delivered
 * through an RxJava Observable.
 */
package solmenia.app.chromecast.network

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface IPTVService {
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String?): Observable<Response<ResponseBody>>
}
