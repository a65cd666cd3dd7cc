/*
 * Wraps a fixed byte array as outgoing content whose length is the array size, with no properties.
 */
package app.http.content

import http.ContentProperties
import http.ContentType

public class ByteArrayContent(public override val bytes: ByteArray, override val contentType: ContentType?) : OutgoingContent() {
    override val contentLength: Long? get() = bytes.size.toLong()

    override val properties: ContentProperties? get() = null
}
