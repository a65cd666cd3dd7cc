/*
 * Static helpers for a casting app, mostly grouped in the companion so Java callers can use them
 * as plain static calls. The vendor checks take a ConnectSDK device and search lowercase
 * substrings of its manufacturers, connected service names, model name and friendly name. Most of
 * them log an analytics event for the first rule that matches, and isSamsungDevice calls the other
 * vendor checks, so one Samsung check can log several events. The other helpers report RxJava
 * errors, parse HTTP status lines into OkHttp's StatusLine, copy and search ByteBuffers, fold
 * rendered type strings, validate arguments and read integer system properties.
 */
package app.devices

import solmenia.app.chromecast.application.CastApplication

import android.os.Bundle
import android.text.InputFilter
import android.text.method.TransformationMethod

import com.connectsdk.device.ConnectableDevice

import app.support.EventLogger

import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.util.ExceptionHelper

import java.lang.reflect.Type
import java.net.ProtocolException
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.Callable

import okhttp3.Protocol
import okhttp3.internal.http.StatusLine

/**
 * Abstract, so it is never built directly; the companion functions need no instance, and the
 * abstract members at the bottom are left to subclasses.
 */
abstract class DeviceUtils {

    companion object {

        // Throws an exception with a customized message describing the invalid saved state.
        @JvmStatic
        fun throwInvalidSavedState(key: String) {
            // Always throws, so the Unit return type is never reached and callers get the
            // exception in place of a result.
            throw IllegalArgumentException(
                "No valid saved state was found for the key '$key'. " +
                        "It may be missing, null, or not of the expected type. " +
                        "This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
            )
        }

        @JvmStatic
        fun getManufacturers(device: ConnectableDevice): String? {
            // Collects each service's non-empty manufacturer in service order and keeps
            // duplicates, so two services reporting "Sony" give "Sony,Sony". Returns null when
            // none has one, which is why callers fall back to "" with ?:.
            val manufacturers = mutableListOf<String>()
            for (service in device.services) {
                val m = service.serviceDescription?.manufacturer
                if (!m.isNullOrEmpty()) manufacturers += service.serviceDescription.manufacturer
            }
            return if (manufacturers.isEmpty()) null else manufacturers.joinToString(",")
        }

        @JvmStatic
        fun isSonyDevice(device: ConnectableDevice): Boolean {
            // Rules run in a fixed order (model name, then manufacturers, then friendly name), and
            // the first hit logs only its own event and returns. A model name of "KD-55 BRAVIA"
            // matches here before the manufacturer is read.
            if ((device.modelName?.lowercase(Locale.getDefault()) ?: "").contains("bravia")) {
                // The Bundle is empty, so the event carries only its name.
                Bundle().apply {
                    val ev = "zz_sony_model_bravia"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("sony")) {
                Bundle().apply {
                    val ev = "zz_sony_manufacturer"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            val friendlyName = device.friendlyName?.lowercase(Locale.getDefault()) ?: ""
            if (friendlyName.contains("sony") || friendlyName.contains("bravia")) {
                Bundle().apply {
                    val ev = "zz_sony_via_name"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }

            return false
        }

        @JvmStatic
        fun isVizioDevice(device: ConnectableDevice): Boolean {
            // The manufacturer is checked before the connected service names; each hit logs its
            // own event name.
            if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("vizio")) {
                Bundle().apply {
                    val ev = "zz_vizio_manufacturer"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("vizio")) {
                Bundle().apply {
                    val ev = "zz_vizio_servicename"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isSamsungDevice(device: ConnectableDevice): Boolean {
            // The two direct rules match "samsung" in the joined manufacturers or the friendly
            // name.
            if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("samsung")) {
                Bundle().apply {
                    val ev = "zz_samsung_manufacturer"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").contains("samsung")) {
                Bundle().apply {
                    val ev = "zz_samsung_via_name"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("dlna") &&
                !isRokuDevice(device) &&
                !isLgDevice(device) &&
                !isFireTv(device) &&
                !isSonyDevice(device) &&
                !isVizioDevice(device) &&
                !isAndroidTv(device) &&
                !isChromecast(device)
            ) {
                Bundle().apply {
                    val ev = "zz_samsung_servicename"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isAndroidTv(device: ConnectableDevice): Boolean {
            val serviceNames = device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: ""
            // A name containing "androidtv2" also contains "androidtv", so the outer test catches
            // both. A match logs two events through EventLogger: the general one and one for the
            // version.
            if (serviceNames.contains("androidtv")) {
                EventLogger.logSimpleEvent("zz_androidtv_servicename")
                if (serviceNames.contains("androidtv2")) {
                    EventLogger.logSimpleEvent("zz_androidtv2_servicename")
                } else {
                    EventLogger.logSimpleEvent("zz_androidtv1_servicename")
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isChromecast(device: ConnectableDevice?): Boolean {
            // A null device returns false. This check logs no event.
            device?.let {
                if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("chromecast")) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isFireTv(device: ConnectableDevice): Boolean {
            // The manufacturers are joined, so a match on "amazon" or "amz" in any service's
            // description is enough.
            val manufacturers = getManufacturers(device)?.lowercase(Locale.getDefault()) ?: ""
            if (manufacturers.contains("amazon") ||
                manufacturers.contains("amz")
            ) {
                Bundle().apply {
                    val ev = "zz_firetv_manufacturer"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("firetv")) {
                Bundle().apply {
                    val ev = "zz_firetv_servicename"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").let {
                    it.contains("fire tv") || it.contains("firetv")
                }
            ) {
                Bundle().apply {
                    val ev = "zz_firetv_via_name"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isLgDevice(device: ConnectableDevice): Boolean {
            // The webOS service name is tried first, then "lg" anywhere in the manufacturers, then
            // the friendly-name forms.
            if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("webos")) {
                Bundle().apply {
                    val ev = "zz_lg_servicename"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("lg")) {
                Bundle().apply {
                    val ev = "zz_lg_manufacturer"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").let {
                    it.contains("web os") || it.contains("[lg]") || it.contains("webos")
                }
            ) {
                Bundle().apply {
                    val ev = "zz_lg_via_name"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isRokuDevice(device: ConnectableDevice): Boolean {
            // Order is service names, then manufacturers, then friendly name, each testing for
            // "roku".
            if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("roku")) {
                Bundle().apply {
                    val ev = "zz_roku_servicename"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("roku")) {
                Bundle().apply {
                    val ev = "zz_roku_manufacturer"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").contains("roku")) {
                Bundle().apply {
                    val ev = "zz_roku_via_name"
                    CastApplication.instance.firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        /**
         * Message for the NullPointerException that stands in when a null error reaches
         * reportUndeliverableError.
         */
        private const val NULL_CALLBACK =
            "onError called with null. Null values are generally not allowed in 2.x operators and sources."

        @JvmStatic
        fun reportUndeliverableError(error: Throwable?) {

            var error = error
            // A null error becomes a NullPointerException. The listed types are passed through
            // unchanged, and any other type is wrapped.
            if (error == null) {
                error = NullPointerException(NULL_CALLBACK)
            } else if (!(error is OnErrorNotImplementedException
                        || error is MissingBackpressureException
                        || error is IllegalStateException
                        || error is NullPointerException
                        || error is IllegalArgumentException
                        || error is CompositeException)
            ) {
                // Wraps the error with the standard "could not be delivered" message.
                error = UndeliverableException(error)
            }
            // The error is printed and then given straight to the current thread's
            // uncaught-exception handler instead of being thrown, so what follows depends on that
            // handler.
            error.printStackTrace()
            val currentThread = Thread.currentThread()
            val handler = currentThread.uncaughtExceptionHandler
            handler.uncaughtException(currentThread, error)
        }

        @JvmStatic
        fun <T : Any> checkNotNull(value: T?, message: String) {
            if (value == null) {
                throw IllegalArgumentException("$message can not be null")
            }
        }

        /**
         * Parses a status line such as `HTTP/1.1 200 OK` or `ICY 200 OK`.
         *
         * Throws [java.net.ProtocolException] if the line is malformed.
         */
        @JvmStatic
        fun parseStatusLine(statusLine: String): StatusLine {
            val codeStart: Int
            val protocol: Protocol
            // For "HTTP/1.1 200 OK", index 7 is '1' and index 8 must be a space, so the code
            // starts at index 9.
            if (statusLine.startsWith("HTTP/1.")) {
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Subtracting chars gives an Int: '1' gives 1. A minor version such as '2' reaches
                // the else branch and throws.
                val httpMinorVersion = statusLine[7] - '0'
                codeStart = 9
                protocol =
                    when (httpMinorVersion) {
                        0 -> Protocol.HTTP_1_0
                        1 -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
            } else if (statusLine.startsWith("ICY ")) {
                // For "ICY 200 OK", the code starts at index 4 and the protocol is reported as
                // HTTP/1.0.
                protocol = Protocol.HTTP_1_0
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse response code like "200". Always 3 digits.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                // The code is taken as the three characters after the protocol, so "HTTP/1.1 200
                // OK" gives 200, and text that isn't a number becomes a ProtocolException.
                code = statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (_: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse an optional response message like "OK" or "Not Modified". If it
            // exists, it is separated from the response code by a space.
            val message =
                when {
                    // A line that ends right after the code, such as "HTTP/1.1 200", gets an empty
                    // message; text after the code needs a separating space.
                    statusLine.length <= codeStart + 3 -> ""
                    statusLine[codeStart + 3] != ' ' -> throw ProtocolException("Unexpected status line: $statusLine")
                    else -> statusLine.substring(codeStart + 4)
                }

            return StatusLine(protocol, code, message)
        }

        @JvmStatic
        fun transferBytes(dst: ByteBuffer, src: ByteBuffer, limit: Int): Int {
            // When all of src fits in both dst and the limit, it uses one bulk put. Otherwise it
            // copies the smallest of the three amounts byte by byte. Example: dst 10 free, src 20
            // left, limit 8, so 8 bytes move. Both buffers' positions advance by the count
            // returned.
            val decodeSpace = dst.remaining()
            val encodeSpace = src.remaining()
            if (encodeSpace <= decodeSpace && encodeSpace <= limit) {
                dst.put(src)
                return encodeSpace
            }
            val transferSize = minOf(decodeSpace, encodeSpace, limit)
            // With a transfer size of 0 the range 1..0 is empty and nothing is copied. A negative
            // limit is returned as the count without copying.
            for (i in 1..transferSize) {
                dst.put(src.get())
            }
            return transferSize
        }

        @JvmStatic
        fun transferRemaining(dst: ByteBuffer, src: ByteBuffer, limit: Int): Int {
            // Here limit is an absolute position in src. With src at position 3 and limit 10, at
            // most 7 bytes move.
            return transferBytes(dst, src, limit - src.position())
        }

        @JvmStatic
        fun renderFlexibleType(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
            // Returns null unless each rendered string starts with its prefix. Example: "foo.Bar"
            // and "foo.Bar?" with prefixes "foo." and folded prefix "" give contents "Bar" and
            // "Bar?", which isNullableOf accepts, so the result is "Bar!". Equal contents give
            // "Bar" with no "!".
            if (!lowerRendered.startsWith(lowerPrefix) || !upperRendered.startsWith(upperPrefix)) {
                return null
            }
            val lowerContent = lowerRendered.substring(lowerPrefix.length)
            val upperContent = upperRendered.substring(upperPrefix.length)

            val simpleContent = foldedPrefix + lowerContent
            if (lowerContent == upperContent) {
                return simpleContent
            }

            if (isNullableOf(lowerContent, upperContent)) {
                return "$simpleContent!"
            }

            return null
        }

        @JvmStatic
        fun startsWithAt(buffer: ByteBuffer, prefix: ByteBuffer, offset: Int): Boolean {
            // Compares over the shorter of the buffer's remaining bytes and the prefix's bytes
            // past the offset, so a buffer holding "ab" against prefix "abc" at offset 0 returns
            // true. Absolute gets leave both positions unchanged. An offset at or past the
            // prefix's remaining length gives false.
            val effectiveRemaining = minOf(buffer.remaining(), prefix.remaining() - offset)
            if (effectiveRemaining <= 0) return false

            val bufferPosition = buffer.position()
            val prePosition = prefix.position() + offset
            for (i in 0 until effectiveRemaining) {
                if (buffer.get(bufferPosition + i) != prefix.get(prePosition + i)) return false
            }
            return true
        }

        /**
         * Returns `true` if [upper] string denotes a nullable type of [lower].
         */
        @JvmStatic
        fun isNullableOf(lower: String, upper: String): Boolean {
            // Removing every '?' from upper makes "List<Int?>?" match lower "List<Int>"; this test
            // is also true when lower and upper are equal.
            if (lower == upper.replace("?", "")) return true
            if (upper.endsWith("?") && lower + "?" == upper) return true
            // Covers a function type wrapped for nullability, such as lower "() -> Unit" with
            // upper "(() -> Unit)?".
            if ("($lower)?" == upper) return true

            return false
        }

        @JvmStatic
        fun getTypeName(type: Type): String = when (type) {
            is Class<*> -> when {
                type.isArray -> {
                    // Follows componentType until it is null. For an int[][] class the sequence is
                    // int[][], int[], int, so the result is "int" plus "[]" twice, which is
                    // "int[][]". The sequence is walked once by last() and again by count().
                    val unwrap = generateSequence(type) { it.componentType }
                    unwrap.last().name + "[]".repeat(unwrap.count() - 1)
                }

                else -> type.name
            }

            else -> type.toString()
        }

        /**
         * Calls [callable] and returns its [Scheduler] result, which must not be null.
         * Any failure is rethrown as an unchecked exception.
         */
        @JvmStatic
        fun callNonNull(callable: Callable<*>): Scheduler {
            // A null result becomes a NullPointerException inside the try, and a non-Scheduler
            // result fails the cast there too. Both go to ExceptionHelper.wrapOrThrow, which
            // throws Errors directly, returns RuntimeExceptions for rethrow and wraps checked
            // exceptions in a RuntimeException.
            val scheduler: Scheduler = try {
                (callable.call() ?: throw NullPointerException("Scheduler Callable result can't be null")) as Scheduler
            } catch (ex: Throwable) {
                throw ExceptionHelper.wrapOrThrow(ex)
            }
            return scheduler
        }

        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, so (2, 5, 4) throws IndexOutOfBoundsException and
            // (3, 2, 5) throws IllegalArgumentException. An empty range with equal indexes passes.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun readIntProperty(defaultValue: Int, propertyPath: String): Int {
            // The path is prefixed, so "x" reads the property "io.ktor.utils.io.x". A missing
            // property, a value that isn't an integer such as "abc", or a SecurityException all
            // give defaultValue.
            val name = "io.ktor.utils.io.$propertyPath"
            val value: String? = try {
                System.getProperty(name)
            } catch (cause: SecurityException) {
                null
            }
            return value?.toIntOrNull() ?: defaultValue
        }

        @JvmStatic
        fun indexOfBytes(buffer: ByteBuffer, subBuffer: ByteBuffer): Int {
            val subPos = subBuffer.position()
            val subLength = subBuffer.remaining()
            // Reads the first byte of subBuffer with an absolute get, so an empty subBuffer throws
            // IndexOutOfBoundsException here.
            val first = subBuffer.get(subPos)

            val end = buffer.limit()
            val pos = buffer.position()
            // Plain search from the buffer's position up to its limit, using absolute gets so
            // neither buffer's position moves.
            for (index in pos until end) {
                if (buffer.get(index) == first) {
                    var found = true
                    for (subIndex in 1 until subLength) {
                        val bufferIndex = index + subIndex
                        // A partial match that runs up to the end of the buffer counts as found.
                        if (bufferIndex == end) {
                            break
                        }

                        val v = buffer.get(bufferIndex)
                        val i = subIndex + subPos
                        val c = subBuffer.get(i)
                        if (v != c) {
                            found = false
                            break
                        }
                    }

                    if (found) {
                        // The index is relative to the buffer's position. For buffer "xxab" and
                        // sub "abc", the match starts at 2, reaches the limit after "ab" and
                        // returns 2. A full miss returns -1.
                        return index - buffer.position()
                    }
                }
            }

            return -1
        }

    }

    /**
     * Subclasses provide these members; none of the companion helpers calls them.
     */
    abstract fun applyFilters(array: Array<InputFilter>): Array<InputFilter>?
    abstract fun isActive(): Boolean
    abstract fun encodeUtf8Into(string: String?, array: ByteArray, offset: Int, length: Int): Int
    abstract fun decodeBytes(index: Int, array: ByteArray, size: Int): String?
    abstract fun setTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod?
    abstract fun setHorizontallyScrolling(enabled: Boolean)
    abstract fun setSingleLine(enabled: Boolean)

}
