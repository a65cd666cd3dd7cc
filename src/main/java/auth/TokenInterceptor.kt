package auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the OAuth access token to every request as a Bearer authorization header.
 */
class TokenInterceptor(val token: String, val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
