/*
 * Packs five unrelated roles into one abstract base, picked by the constructor used: a loader
 * factory (kind 0), a cache of wrapped menu items (1), span arithmetic for grid rows (2), a header
 * value with parameters rendered as text (3), and a broadcast receiver registrar (4). Every method
 * reads primary and secondary through casts to the types its own kind stores, so calling a method
 * meant for another kind throws. Subclasses supply the item spans, the column count, the intent
 * filter and the reset step that these roles use.
 */
package app.chromecast.core

import android.content.Context
import android.net.Uri
import android.util.SparseIntArray
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.appcompat.widget.Z_2
import androidx.core.internal.view.SupportMenuItem
import collection.CompactMap
import delegate.ContextHost
import http.NameValuePair
import http.TokenChars
import loader.DataFetcher
import loader.FetcherFactory
import loader.FetcherRegistry
import receiver.ContentReceiver
import java.io.File

/**
 * Shared base whose [kind] decides what [primary] and [secondary] hold:
 * 0 = context and data class for loaders, 1 = context and cache of wrapped menu items,
 * 2 = span caches, 3 = header content and its parameters, 4 = receiver and its context host.
 */
abstract class ContentTypeHolder private constructor(
    val kind: Int,
    var primary: Any?,
    var secondary: Any?
) : FetcherFactory {

    constructor(context: android.content.Context) : this(1, context, null) {
    }

    constructor(content: String, parameters: List<NameValuePair>) : this(3, content, parameters)


    constructor() : this(2, android.util.SparseIntArray(), android.util.SparseIntArray())

    constructor(host: ContextHost) : this(4, null, host)

    constructor(context: android.content.Context, mimeType: Class<*>) : this(0, context, mimeType)

    /**
     * Must return the span of the item at position; both span methods also call it with position
     * equal to totalItems, so that index must be accepted.
     */
    abstract fun getItemSpan(position: Int): Int

    abstract fun getColumnCount(): Int

    abstract fun createIntentFilter(): android.content.IntentFilter

    abstract fun resetState()

    /**
     * Kind 0 only: asks the registry for two fetchers to the stored data class, one starting from
     * File and one from Uri, and combines them with the Context in a MediaUriLoader.
     */
    override fun build(registry: FetcherRegistry): DataFetcher {
        val context = primary as Context
        val dataClass = secondary as Class<*>
        return MediaUriLoader(context, registry.build(File::class.java, dataClass), registry.build(Uri::class.java, dataClass), dataClass)
    }

    /**
     * Counts rows completed before the item at totalItems is placed. Spans of items 0 until
     * totalItems are summed. A row that fills exactly is counted and reset. A row that overflows
     * is counted and restarted with the overflowing item's span. One more row is counted when the
     * item at totalItems does not fit after the current row. Example with 3 columns and spans 2,
     * 2, 1, then 1: 2; 4 overflows (1 row, restart at 2); 3 fills (2 rows, reset to 0); 0 + 1
     * fits, so 2.
     */
    fun countWrappedLines(totalItems: Int, columnCount: Int): Int {
        val lastSpan = getItemSpan(totalItems)
        var currentRowSpan = 0
        var wrappedLines = 0
        for (index in 0 until totalItems) {
            val span = getItemSpan(index)
            currentRowSpan += span
            when {
                currentRowSpan == columnCount -> {
                    wrappedLines++
                    currentRowSpan = 0
                }
                currentRowSpan > columnCount -> {
                    wrappedLines++
                    currentRowSpan = span
                }
            }
        }
        if (currentRowSpan + lastSpan > columnCount) {
            wrappedLines++
        }
        return wrappedLines
    }

    /**
     * Returns the span already used in the row where the item at totalItems starts, which is its
     * starting column. It returns 0 when that item spans a whole row or would not fit and so
     * starts a new row. Rows are built as in countWrappedLines. Example with 3 columns and spans
     * 2, 2, then 1: 2; 4 overflows and restarts at 2; 2 + 1 fits, so 2.
     */
    fun remainingSpaceInLine(totalItems: Int, columnCount: Int): Int {
        val lastSpan = getItemSpan(totalItems)
        if (lastSpan == columnCount) return 0

        var currentRowSpan = 0
        for (index in 0 until totalItems) {
            val span = getItemSpan(index)
            currentRowSpan += span
            when {
                currentRowSpan == columnCount -> currentRowSpan = 0
                currentRowSpan > columnCount -> currentRowSpan = span
            }
        }
        if (currentRowSpan + lastSpan <= columnCount) {
            return currentRowSpan
        }
        return 0
    }

    fun clearCache() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Matches names ignoring case and returns the first match's value, or null when no parameter
     * has that name.
     */
    fun getParameterValue(name: String): String? {
        return (secondary as List<*>).find { (it as NameValuePair).name.equals(name, ignoreCase = true) }?.let { (it as NameValuePair).value }
    }
    /**
     * Unregistering a receiver the context does not hold throws IllegalArgumentException, which is
     * ignored; primary is cleared either way, so the next registration builds a fresh receiver.
     */
    open fun unregisterBroadcastReceiver() {
        val receiver = primary as ContentReceiver?
        if (receiver != null) {
            try {
                (secondary as ContextHost).context.unregisterReceiver(receiver)
            } catch (ignored: IllegalArgumentException) {
            }
            primary = null
        }
    }
    /**
     * Only SupportMenuItem instances are wrapped. The cache is created on first use because the
     * kind 1 constructor leaves secondary null, and it returns the same wrapper for repeated calls
     * with one item. Other items pass through unchanged.
     */
    fun wrapMenuItem(menuItem: MenuItem): MenuItem {
        if (menuItem is SupportMenuItem) {
            if (secondary as CompactMap<*, *>? == null) {
                secondary = CompactMap<SupportMenuItem, MenuItem>(0)
            }
            @Suppress("UNCHECKED_CAST")
            val cache = secondary as CompactMap<SupportMenuItem, MenuItem>
            var wrapped: MenuItem? = cache.get(menuItem)
            if (wrapped == null) {
                wrapped = MenuItemWrapperICS(primary as Context, menuItem)
                cache.put(menuItem, wrapped)
            }
            return wrapped
        }
        return menuItem
    }
    /**
     * Unregisters first so one receiver is never registered twice; an intent filter with no
     * actions leaves nothing registered and primary null.
     */
    open fun registerBroadcastReceiver() {
        unregisterBroadcastReceiver()

        val intentFilter = createIntentFilter()
        if (intentFilter.countActions() == 0) return

        if (primary as ContentReceiver? == null) {
            primary = ContentReceiver(this, 3)
        }

        (secondary as ContextHost).context.registerReceiver(primary as ContentReceiver, intentFilter)
    }
    override fun toString(): String {
        return when (kind) {
            3 -> {
                val baseString = primary as String
                val parameters = secondary as List<*>
                if (parameters.isEmpty()) return baseString

                // Capacity counts "; ", the name, "=" and the unescaped value for each parameter,
                // so quoting can outgrow it. Example: content text/html with one parameter a=b
                // gives 9 + 2 + 1 + 1 + 1 = 14.
                val capacity = baseString.length + parameters.sumOf { 2 + (it as NameValuePair).name.length + 1 + it.value.length }
                Z_2.p(capacity, baseString).apply {
                    for (i in parameters.indices) {
                        val param = parameters[i] as NameValuePair
                        append("; ").append(param.name).append('=').append(escapeToken(param.value))
                    }
                }.toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    // Leaves the value as is when it is already one quoted token or has no separator characters; otherwise quotes and escapes it
    private fun escapeToken(value: String): String {
        // An empty value skips both checks and comes out as a pair of quotes.
        if (value.isNotEmpty()) {
            var alreadyQuoted = false
            if (value.length >= 2 && value.first() == '"' && value.last() == '"') {
                alreadyQuoted = true
                var index = 1
                do {
                    index = value.indexOf('"', index)
                    if (index == value.lastIndex) break
                    var backslashes = 0
                    var position = index - 1
                    // The walk stops at index 0 at the latest, because a quoted value starts with
                    // a quote; indexOf above always finds the final quote, so index never becomes
                    // -1.
                    while (value[position] == '\\') {
                        backslashes++
                        position--
                    }
                    // an unescaped inner quote means the value is not one quoted token
                    if (backslashes % 2 == 0) {
                        alreadyQuoted = false
                        break
                    }
                    index++
                } while (index < value.length)
            }
            if (alreadyQuoted) return value
            if (value.none { TokenChars.separators.contains(it) }) return value
        }
        // Each backslash, newline, carriage return, tab and quote is written as a backslash
        // escape, so a quote becomes backslash-quote; the result is then wrapped in quotes.
        val quoted = StringBuilder("\"")
        for (ch in value) {
            when (ch) {
                '\\' -> quoted.append("\\\\")
                '\n' -> quoted.append("\\n")
                '\r' -> quoted.append("\\r")
                '\t' -> quoted.append("\\t")
                '"' -> quoted.append("\\\"")
                else -> quoted.append(ch)
            }
        }
        return quoted.append("\"").toString()
    }
}
