/*
 * One playlist entry with a title, a URL and an optional logo URL.
 */
package solmenia.app.chromecast.models

data class M3UItem(val title: String, val url: String, val logoUrl: String?)
