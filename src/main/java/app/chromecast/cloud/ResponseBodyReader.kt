/*
 * Parses a response body with M3uParser, returning an empty ArrayList when the body is null or
 * parsing throws.
 */
package app.chromecast.cloud

import common.M3uParser
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.ArrayList

suspend fun readResponseBody(response: Response<ResponseBody>): Any {
    return ArrayList<Any>().let { list ->
        if (response.body() != null) {
            try {
                M3uParser.parse(response.body()!!.byteStream())
            } catch (e: Exception) {
                e.printStackTrace()
                list
            }
        } else list
    }
}
