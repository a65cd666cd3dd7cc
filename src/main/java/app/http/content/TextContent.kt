/*
 * Builds text content by encoding the string once, at construction, in the charset taken from its
 * content type; contentLength is then the size of those stored bytes.
 */
package app.http.content

import charsets.ContentTypeCharsets
import encoding.EncoderHelpers
import http.ContentProperties
import http.ContentType
import text.CharsetConstants
import text.StringEncoding
import text.StringHelpers

public class TextContent(public val text: String,
                         public override val contentType: ContentType,
                         public override val properties: ContentProperties?): OutgoingContent() {
    
    public override val bytes: ByteArray = run {
        val actualCharset = ContentTypeCharsets.charset(contentType)

        // With no charset or the default one, StringEncoding.encodeToBytes is used; any other
        // charset gets a fresh encoder over the whole text length.
        if (actualCharset == null || actualCharset == CharsetConstants.DEFAULT) {
            StringEncoding.encodeToBytes(text)
        } else {
            EncoderHelpers.encode(actualCharset.newEncoder(), text, text.length)
        }
    }

    public override val contentLength: Long? get() = bytes.size.toLong()

    /**
     * Shows the content type and only the part of the text that StringHelpers.take(30, text)
     * returns.
     */
    public override fun toString(): String = "TextContent[$contentType] \"${StringHelpers.take(30, text)}\""
}
