/*
 * Holds a body producer and its headers, and exposes Content-Disposition and Content-Type values
 * produced by HeaderValueProvider with indexes 0 and 1.
 */
package app.http.content

import androidx.work.y_2
import headers.Headers

abstract class ContentMetadata(
        val producer: () -> Any?,
        val headers: Headers
) {
    val contentDisposition by y_2.z(LazyThreadSafetyMode.NONE, HeaderValueProvider(this, 0))
    val contentType by y_2.z(LazyThreadSafetyMode.NONE, HeaderValueProvider(this, 1))
}
