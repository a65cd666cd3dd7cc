/*
 * Turns the owner's headers into typed values: index 0 parses Content-Disposition into a
 * ContentDisposition, and any other index parses Content-Type through ContentTypeParser.
 */
package app.http.content

import collections.CollectionHelpers
import http.ContentDisposition
import mediatype.ContentTypeParser
import parsing.HeaderValueParser

class HeaderValueProvider(val owner: ContentMetadata, val type: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (type) {
            0 -> {
                // A missing header yields null rather than an error, and the Content-Type branch
                // behaves the same way.
                val raw = owner.headers.get("Content-Disposition") ?: return null
                val headerValue = CollectionHelpers.elementOf(HeaderValueParser.parseHeaderValue(raw))
                ContentDisposition(headerValue.value, headerValue.params)
            }
            else -> owner.headers.get("Content-Type")?.let { ContentTypeParser.parse(it) }
        }
    }
}
