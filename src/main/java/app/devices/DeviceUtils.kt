package app.devices

import analytics.AnalyticsHolder

import android.os.Bundle
import android.text.InputFilter
import android.text.method.TransformationMethod

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec

import base64.Base64Alphabet

import com.connectsdk.device.ConnectableDevice

import app.support2.EventLogger

import io.ktor.utils.io.ByteWriteChannel
import io.packet.ByteReadPacket
import io.ktor.utils.io.core.readFully
import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.util.ExceptionHelper

import java.io.EOFException
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.net.ProtocolException
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Callable

import kotlin.jvm.internal.KTypeBase
import kotlin.jvm.internal.Ref
import kotlin.reflect.GenericArrayTypeImpl
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.ParameterizedTypeImpl
import kotlin.reflect.TypeVariableImpl
import kotlin.reflect.WildcardTypeImpl
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectAnnotationSource
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectClassStructure
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.classId
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.util.Check

import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine

abstract class DeviceUtils {

    companion object {

        // Throws an exception with a customized message describing the invalid saved state.
        @JvmStatic
        fun throwInvalidSavedState(key: String) {
            throw IllegalArgumentException(
                "No valid saved state was found for the key '$key'. " +
                        "It may be missing, null, or not of the expected type. " +
                        "This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
            )
        }

        @JvmStatic
        fun getManufacturers(device: ConnectableDevice): String? {
            // Non-empty manufacturers of all services, joined with commas with duplicates kept, or
            // null when there are none.
            val manufacturers = mutableListOf<String>()
            for (service in device.services) {
                val m = service.serviceDescription?.manufacturer
                if (!m.isNullOrEmpty()) manufacturers += service.serviceDescription.manufacturer
            }
            return if (manufacturers.isEmpty()) null else manufacturers.joinToString(",")
        }

        @JvmStatic
        fun isSonyDevice(device: ConnectableDevice): Boolean {
            // Checks run in order and the first match returns, so each call logs at most one
            // detection event. Names are cut to 40 characters, the event name limit of Firebase
            // Analytics.
            if ((device.modelName?.lowercase(Locale.getDefault()) ?: "").contains("bravia")) {
                Bundle().apply {
                    val ev = "zz_sony_model_bravia".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("sony")) {
                Bundle().apply {
                    val ev = "zz_sony_manufacturer".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            val friendlyName = device.friendlyName?.lowercase(Locale.getDefault()) ?: ""
            if (friendlyName.contains("sony") || friendlyName.contains("bravia")) {
                Bundle().apply {
                    val ev = "zz_sony_via_name".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }

            return false
        }

        @JvmStatic
        fun isVizioDevice(device: ConnectableDevice): Boolean {
            if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("vizio")) {
                Bundle().apply {
                    val ev = "zz_vizio_manufacturer".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("vizio")) {
                Bundle().apply {
                    val ev = "zz_vizio_servicename".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isSamsungDevice(device: ConnectableDevice): Boolean {
            if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("samsung")) {
                Bundle().apply {
                    val ev = "zz_samsung_manufacturer".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").contains("samsung")) {
                Bundle().apply {
                    val ev = "zz_samsung_via_name".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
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
                    val ev = "zz_samsung_servicename".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isAndroidTv(device: ConnectableDevice): Boolean {
            val serviceNames = device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: ""
            if (serviceNames.contains("androidtv")) {
                EventLogger.logEvent("zz_androidtv_servicename")
                // "androidtv2" also contains "androidtv", so a match logs two events: the generic
                // one and one for the version.
                if (serviceNames.contains("androidtv2")) {
                    EventLogger.logEvent("zz_androidtv2_servicename")
                } else {
                    EventLogger.logEvent("zz_androidtv1_servicename")
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isChromecast(device: ConnectableDevice?): Boolean {
            device?.let {
                if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("chromecast")) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isFireTv(device: ConnectableDevice): Boolean {
            val manufacturers = getManufacturers(device)?.lowercase(Locale.getDefault()) ?: ""
            if (manufacturers.contains("amazon") ||
                manufacturers.contains("amz")
            ) {
                Bundle().apply {
                    val ev = "zz_firetv_manufacturer".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("firetv")) {
                Bundle().apply {
                    val ev = "zz_firetv_servicename".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").let {
                    it.contains("fire tv") || it.contains("firetv")
                }
            ) {
                Bundle().apply {
                    val ev = "zz_firetv_via_name".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isLgDevice(device: ConnectableDevice): Boolean {
            if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("webos")) {
                Bundle().apply {
                    val ev = "zz_lg_servicename".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("lg")) {
                Bundle().apply {
                    val ev = "zz_lg_manufacturer".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").let {
                    it.contains("web os") || it.contains("[lg]") || it.contains("webos")
                }
            ) {
                Bundle().apply {
                    val ev = "zz_lg_via_name".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun isRokuDevice(device: ConnectableDevice): Boolean {
            if ((device.connectedServiceNames?.lowercase(Locale.getDefault()) ?: "").contains("roku")) {
                Bundle().apply {
                    val ev = "zz_roku_servicename".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((getManufacturers(device)?.lowercase(Locale.getDefault()) ?: "").contains("roku")) {
                Bundle().apply {
                    val ev = "zz_roku_manufacturer".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            } else if ((device.friendlyName?.lowercase(Locale.getDefault()) ?: "").contains("roku")) {
                Bundle().apply {
                    val ev = "zz_roku_via_name".take(40)
                    AnalyticsHolder.getInstance().firebaseAnalytics.logEvent(ev, this)
                }
                return true
            }
            return false
        }

        private const val NULL_CALLBACK =
            "onError called with null. Null values are generally not allowed in 2.x operators and sources."

        /**
         * RxJava's own error types and common programming errors are passed on as they are; any
         * other error is wrapped. The error goes to the current thread's uncaught exception
         * handler, which on Android usually ends the process.
         */
        @JvmStatic
        fun reportUndeliverableError(error: Throwable?) {

            var error = error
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
            error.printStackTrace()
            val currentThread = Thread.currentThread()
            val handler = currentThread.uncaughtExceptionHandler
            handler.uncaughtException(currentThread, error)
        }

        /**
         * Throws IllegalArgumentException, not NullPointerException, with the message "<message>
         * can not be null".
         */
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
            // In "HTTP/1.1 200 OK", index 7 holds the minor version, index 8 must be a space and
            // the code takes indices 9 to 11. In "ICY 200 OK" the code starts at index 4 and the
            // protocol counts as HTTP/1.0.
            val codeStart: Int
            val protocol: Protocol
            if (statusLine.startsWith("HTTP/1.")) {
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                val httpMinorVersion = statusLine[7] - '0'
                codeStart = 9
                protocol =
                    when (httpMinorVersion) {
                        0 -> Protocol.HTTP_1_0
                        1 -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
            } else if (statusLine.startsWith("ICY ")) {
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
                code = statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (_: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse an optional response message like "OK" or "Not Modified". If it
            // exists, it is separated from the response code by a space.
            val message =
                when {
                    // A bare code such as "HTTP/1.1 200" is valid and gives an empty message; text
                    // joined straight to the code, such as "200OK", is rejected.
                    statusLine.length <= codeStart + 3 -> ""
                    statusLine[codeStart + 3] != ' ' -> throw ProtocolException("Unexpected status line: $statusLine")
                    else -> statusLine.substring(codeStart + 4)
                }

            return StatusLine(protocol, code, message)
        }

        @JvmStatic
        fun visitAnnotation(visitor: KotlinJvmBinaryClass.AnnotationVisitor, kotlinAnnotation: Annotation) {
            val javaAnnotationClass =
                kotlinAnnotation.annotationClass.java
            val annotationVisitor =
                visitor.visitAnnotation(
                    javaAnnotationClass.classId,
                    ReflectAnnotationSource(kotlinAnnotation)
                )
            // A null visitor means the members of this annotation are not wanted.
            if (annotationVisitor != null) {
                visitAnnotationMembers(
                    annotationVisitor,
                    kotlinAnnotation,
                    javaAnnotationClass
                )
            }
        }

        /**
         * Reports the value of every attribute of [annotation] to [argumentVisitor].
         */
        @JvmStatic
        fun visitAnnotationMembers(
            argumentVisitor: KotlinJvmBinaryClass.AnnotationArgumentVisitor,
            annotation: Annotation,
            javaAnnotationClass: Class<*>
        ) {
            for (annotationAttribute in javaAnnotationClass.declaredMethods) {

                val attributeValue = try {
                    // Annotation attribute methods never return null; attributes that cannot be
                    // accessed are skipped.
                    annotationAttribute.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    continue
                }

                val name = Name.identifier(annotationAttribute.name)

                val valueClass: Class<*> = attributeValue.javaClass
                // Get a visit method based on the attribute value type
                when {
                    valueClass == Class::class.java -> argumentVisitor.visitClassLiteral(
                        name,
                        classIdOf(attributeValue as Class<*>)
                    )

                    valueClass in ReflectClassStructure.TYPES_ELIGIBLE_FOR_SIMPLE_VISIT ->
                        argumentVisitor.visit(name, attributeValue)

                    // An enum constant with a body is a subclass of its enum, so its class is not
                    // an enum and its enclosing class is used instead.
                    Enum::class.java.isAssignableFrom(valueClass) -> argumentVisitor.visitEnum(
                        name,
                        (if (valueClass.isEnum) valueClass else valueClass.enclosingClass)!!.classId,
                        Name.identifier((attributeValue as Enum<*>).name)
                    )

                    Annotation::class.java.isAssignableFrom(valueClass) -> {
                        // The runtime annotation value is a proxy whose first interface is the
                        // annotation type.
                        val attributeAnnotationClass =
                            valueClass.interfaces.firstOrNull()!!
                        val visitor = argumentVisitor.visitAnnotation(
                            attributeAnnotationClass.classId,
                            name
                        )
                        if (visitor != null) {
                            visitAnnotationMembers(visitor, attributeValue as Annotation, attributeAnnotationClass)
                        }
                    }

                    valueClass.isArray -> {
                        // When the visitor declines the array, the whole attribute is skipped,
                        // including its visitEnd.
                        val visitor = argumentVisitor.visitArray(name) ?: continue
                        val elementType = valueClass.componentType
                        when {
                            elementType.isEnum -> {
                                val enumClassId = elementType.classId
                                for (element in (attributeValue as Array<*>)) {
                                    visitor.visitEnum(
                                        enumClassId,
                                        Name.identifier((element as Enum<*>).name)
                                    )
                                }
                            }

                            elementType == Class::class.java ->
                                for (element in (attributeValue as Array<*>)) {
                                    visitor.visitClassLiteral(classIdOf(element as Class<*>))
                                }

                            Annotation::class.java.isAssignableFrom(elementType) -> {
                                for (element in attributeValue as Array<*>) {
                                    val elementVisitor = visitor.visitAnnotation(
                                        elementType.classId
                                    )
                                    if (elementVisitor != null) {
                                        visitAnnotationMembers(
                                            elementVisitor,
                                            element as Annotation,
                                            elementType
                                        )
                                    }
                                }
                            }

                            else ->
                                for (element in (attributeValue as Array<*>)) {
                                    visitor.visit(element)
                                }
                        }
                        visitor.visitEnd()
                    }

                    else -> throw UnsupportedOperationException("Unsupported annotation argument value ($valueClass): $attributeValue")
                }
            }
            // Closes this visitor only after every attribute, nested annotations and arrays
            // included, has been reported.
            argumentVisitor.visitEnd()
        }

        /**
         * Copies at most limit bytes from src to dst and returns the count; both positions advance
         * by it. The bulk put is used only when all of src fits in dst and within limit, since
         * put(ByteBuffer) throws when dst has too little room.
         */
        @JvmStatic
        fun transferBytes(dst: ByteBuffer, src: ByteBuffer, limit: Int): Int {
            val decodeSpace = dst.remaining()
            val encodeSpace = src.remaining()
            if (encodeSpace <= decodeSpace && encodeSpace <= limit) {
                dst.put(src)
                return encodeSpace
            }
            val transferSize = minOf(decodeSpace, encodeSpace, limit)
            for (i in 1..transferSize) {
                dst.put(src.get())
            }
            return transferSize
        }

        @JvmStatic
        fun transferRemaining(dst: ByteBuffer, src: ByteBuffer, limit: Int): Int {
            // The limit counts from the start of src, not from its position, e.g. limit 100 with
            // src at position 40 copies at most 60 bytes.
            return transferBytes(dst, src, limit - src.position())
        }

        /**
         * Fills buffer from the packet's head segments and not the other way round. A segment used
         * up in full is released; one read in part keeps the rest by moving the packet's head
         * position. Throws EOFException when the packet runs out before buffer is full.
         */
        @JvmStatic
        fun writeBufferToPacket(packet: ByteReadPacket, buffer: ByteBuffer) {
            while (buffer.hasRemaining()) {
                val packetHead = packet.prepareReadHead(1) ?: break

                val buffersSize = buffer.remaining()
                val segmentSize = packetHead.writePosition - packetHead.readPosition
                when {
                    buffersSize < segmentSize -> {
                        packetHead.readFully(buffer, buffersSize)
                        packet.headPosition = packetHead.readPosition
                        break
                    }

                    else -> {
                        packetHead.readFully(buffer, segmentSize)
                        packet.releaseHead(packetHead)
                    }
                }
            }

            if (buffer.hasRemaining()) {
                val message =
                    "Not enough data in packet to fill buffer: ${buffer.remaining()} more bytes required"
                throw EOFException(message)
            }
        }

        @JvmStatic
        fun renderName(name: Name): String {
            val identifier = name.asString()
            var isSimpleIdentifier = false
            // is reserved identifier
            if (identifier !in KeywordStringsGenerated.KEYWORDS) {
                isSimpleIdentifier = true
                for (i in identifier.indices) {
                    val char = identifier[i]
                    if (!char.isLetterOrDigit() && char != '_') {
                        isSimpleIdentifier = false
                        break
                    }
                }
                // for simple identifier, the first character must be able to start a Java identifier
                isSimpleIdentifier =
                    isSimpleIdentifier &&
                            identifier.isNotEmpty() &&
                            Character.isJavaIdentifierStart(identifier.codePointAt(0))
            }

            return if (isSimpleIdentifier) {
                name.asString()
            } else {
                "`${name.asString()}`"
            }
        }

        @JvmStatic
        fun joinNames(names: List<Name>): String =
            buildString {
                // The dot goes only between names; rendered names are never empty, so the check on
                // the builder is enough.
                names.forEach { name ->
                    if (isNotEmpty()) {
                        append(".")
                    }
                    append(renderName(name))
                }
            }

        /**
         * Folds a flexible type into one string when both bounds carry their expected prefixes.
         * Example with lowerPrefix "p.Mutable", upperPrefix "p.", foldedPrefix "p.(Mutable)":
         * "p.MutableList<X>" and "p.List<X?>" give "p.(Mutable)List<X>!". Returns null when the
         * bounds differ in more than nullability.
         */
        @JvmStatic
        fun renderFlexibleType(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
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

        /**
         * True when buffer's remaining bytes equal prefix's bytes from position + offset, over the
         * shorter of the two lengths. A buffer shorter than the rest of the prefix can therefore
         * match in part, e.g. buffer "ab" against prefix "abc" at offset 0 gives true. When either
         * length is zero or less, the result is false. Neither position moves.
         */
        @JvmStatic
        fun startsWithAt(buffer: ByteBuffer, prefix: ByteBuffer, offset: Int): Boolean {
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
            // Every '?' is removed, so nullability anywhere inside the type, e.g. in type
            // arguments, is ignored.
            if (lower == upper.replace("?", "")) return true
            if (upper.endsWith("?") && lower + "?" == upper) return true
            // Covers types that need parentheses before the marker, e.g. "(A) -> B" and "((A) ->
            // B)?".
            if ("($lower)?" == upper) return true

            return false
        }

        @JvmStatic
        suspend fun ByteWriteChannel.awaitChannelRead(channel: ReadableByteChannel): Int {
            // write(1) waits for at least one free byte in the channel's buffer. The result is the
            // byte count from channel.read, which is -1 at end of stream.
            val result = Ref.IntRef()
            // Reads from the channel straight into the channel's write buffer.
            write(1) { buffer -> result.element = channel.read(buffer) }
            return result.element
        }

        @JvmStatic
        fun getTypeName(type: Type): String = when (type) {
            is Class<*> -> when {
                type.isArray -> {
                    val unwrap = generateSequence(type) { it.componentType }
                    unwrap.last().name + "[]".repeat(unwrap.count())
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
            // A null result throws inside the try, so it passes through wrapOrThrow too. Errors
            // are rethrown; checked exceptions are wrapped in a RuntimeException.
            val scheduler: Scheduler = try {
                (callable.call() ?: throw NullPointerException("Scheduler Callable result can't be null")) as Scheduler
            } catch (ex: Throwable) {
                throw ExceptionHelper.wrapOrThrow(ex)
            }
            return scheduler
        }

        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            // fromIndex equal to toIndex is an empty range, and toIndex equal to size is allowed.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Strips array dimensions and maps the element to a Kotlin class id. Example: int[][] has
         * 2 dimensions; the int element becomes kotlin.IntArray with 1 dimension left, because the
         * innermost array is itself the primitive array type. void maps to kotlin.Unit.
         */
        @JvmStatic
        fun classIdOf(javaClass: Class<*>): ClassLiteralValue {
            var clazz = javaClass
            var arrayDimension = 0
            while (clazz.isArray) {
                arrayDimension++
                clazz = clazz.componentType
            }

            if (clazz.isPrimitive) {
                if (clazz == Void.TYPE) {
                    val classId = ClassId.topLevel(StandardNames.FqNames.unit.toSafe())
                    return ClassLiteralValue(classId, arrayDimension)
                }

                val primitiveType =
                    JvmPrimitiveType.get(clazz.name)
                        .primitiveType
                if (arrayDimension > 0) {
                    val typeId = ClassId.topLevel(primitiveType.arrayTypeFqName)
                    return ClassLiteralValue(typeId, arrayDimension - 1)
                }

                val typeId = ClassId.topLevel(primitiveType.typeFqName)
                return ClassLiteralValue(typeId, arrayDimension)
            }

            val classId = clazz.classId
            // Java classes with a Kotlin counterpart use the Kotlin id; others keep their own.
            val kotlinClassId = JavaToKotlinClassMap.mapJavaToKotlin(classId.asSingleFqName()) ?: classId
            return ClassLiteralValue(kotlinClassId, arrayDimension)
        }

        @JvmStatic
        fun KType.toJavaType(forceWrapper: Boolean): Type {
            val typeClassifier = classifier
            if (typeClassifier is KTypeParameter) {
                return TypeVariableImpl(typeClassifier)
            }
            val kClass = typeClassifier as? KClass<*>
                ?: throw UnsupportedOperationException("Unsupported type classifier: $this")
            val jClass: Class<*> =
                if (forceWrapper) {
                    kClass.javaObjectType
                } else {
                    kClass.java
                }
            var javaType: Type = jClass

            if (arguments.isNotEmpty()) {
                if (!jClass.isArray) {
                    // Simple class (not an array), possibly with nested type arguments
                    javaType = createParameterizedType(arguments, jClass)
                } else if (!jClass.componentType.isPrimitive) {
                    // Array
                    val elementProjection = arguments.singleOrNull()
                        ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $this")
                    val variance = elementProjection.variance
                    // Only Array<in T> or Array<out T> with a generic element becomes a
                    // GenericArrayType; an invariant or star projection keeps the plain array
                    // class.
                    if (variance != null && variance != KVariance.INVARIANT) {
                        val javaElementType = elementProjection.type!!.toJavaType(false)
                        // Only element types that are not plain classes need a generic array type.
                        if (javaElementType !is Class<*>) {
                            javaType = GenericArrayTypeImpl(javaElementType)
                        }
                    }
                }
            }

            return javaType
        }

        @JvmStatic
        fun createParameterizedType(arguments: List<KTypeProjection>, jClass: Class<*>): ParameterizedTypeImpl {
            // Kotlin lists an inner class's own type arguments first, then those of its outer
            // class. For Outer<A>.Inner<B> the arguments are [B, A]: Inner takes [B] and the owner
            // is built from [A]. Top-level and static nested classes take all arguments, since
            // they have no parameterized owner.
            val ownerType = jClass.declaringClass
                ?: return ParameterizedTypeImpl(jClass, null, arguments.map { it.toJavaTypeProjection() })

            if (Modifier.isStatic(jClass.modifiers)) {
                return ParameterizedTypeImpl(jClass, ownerType, arguments.map { it.toJavaTypeProjection() })
            }

            val typeParametersCount = jClass.typeParameters.size
            val newOwner = createParameterizedType(arguments.subList(typeParametersCount, arguments.size), ownerType)

            return ParameterizedTypeImpl(
                jClass,
                newOwner,
                arguments.subList(0, typeParametersCount).map { it.toJavaTypeProjection() },
            )
        }

        /**
         * Encodes to MIME Base64: 57 input bytes make 19 four-character groups, a 76-character
         * line, and every line, the last included, ends in a newline. For 3 bytes the output is 4
         * characters plus 1 newline, so 5 bytes; for 57 bytes it is 76 plus 1, so 77; an empty
         * array gives an empty array.
         */
        @JvmStatic
        fun ByteArray.encodeBase64Mime(): ByteArray {
            val map = Base64Alphabet.mime

            val lengthDiv3 = (size / 3) * 4
            val lengthMod3 = size % 3 > 0

            var lineBreaks = 0
            var outputLength = when {
                lengthMod3 -> {
                    lengthDiv3 + 4
                }

                else -> {
                    lengthDiv3
                }
            }

            if (isNotEmpty()) {
                // One newline per started 57-byte line, e.g. 58 bytes need (57 / 57) + 1 = 2 line
                // breaks.
                lineBreaks = ((size - 1) / 57) + 1
                outputLength += lineBreaks
            }

            val output = ByteArray(outputLength)

            // Split input buffer into 3-byte chunk groups
            var position = 0

            var outPosition = 0

            // Counts the groups left on the current line; after 19 groups a newline is written and
            // the count starts again.
            var lineBreakRemains = 19

            while (position + 3 <= size) {
                val chunk = ((this[position++].toInt() and 0xff) shl 16) or
                        ((this[position++].toInt() and 0xff) shl 8) or
                        (this[position++].toInt() and 0xff)

                output[outPosition] = map[(chunk shr 18) and 0x3f]
                output[outPosition + 1] = map[(chunk shr 12) and 0x3f]
                output[outPosition + 2] = map[(chunk shr 6) and 0x3f]
                output[outPosition + 3] = map[chunk and 0x3f]

                outPosition += 4

                if (--lineBreakRemains == 0) {
                    output[outPosition++] = '\n'.code.toByte()
                    lineBreakRemains = 19
                }
            }

            // Handle leftovers
            val remaining = size - position
            val singleByteInput = remaining == 1
            val twoByteInput = remaining == 2

            if (singleByteInput) {
                // One leftover byte gives 8 bits, shifted left by 4 to fill two 6-bit characters,
                // then two '=' pads and the closing newline.
                val chunk = ((this[position].toInt() and 0xff) shl 4)
                output[outPosition] = map[(chunk shr 6) and 0x3f]
                output[outPosition + 1] = map[chunk and 0x3f]
                output[outPosition + 2] = '='.code.toByte()
                output[outPosition + 3] = '='.code.toByte()
                output[outPosition + 4] = '\n'.code.toByte()
            } else if (twoByteInput) {
                // Two leftover bytes give 16 bits, shifted left by 2 to fill three 6-bit
                // characters, then one '=' pad and the closing newline.
                val chunk = ((this[position].toInt() and 0xff) shl 10) or
                        ((this[position + 1].toInt() and 0xff) shl 2)

                output[outPosition] = map[(chunk shr 12) and 0x3f]
                output[outPosition + 1] = map[(chunk shr 6) and 0x3f]
                output[outPosition + 2] = map[chunk and 0x3f]
                output[outPosition + 3] = '='.code.toByte()
                output[outPosition + 4] = '\n'.code.toByte()
            } else if (outPosition > 0 && lineBreakRemains != 19) {
                output[outPosition] = '\n'.code.toByte()
            }

            return output
        }

        /**
         * Returns the id and generation of this work spec.
         */
        @JvmStatic
        fun WorkSpec.toSnapshot(): WorkGenerationalId {

            return WorkGenerationalId(id, generation)
        }

        @JvmStatic
        fun parseMediaType(contentType: String): MediaType {
            val typeSubtypeMatcher = MediaType.Companion.TYPE_SUBTYPE.matcher(contentType)
            require(typeSubtypeMatcher.lookingAt()) { "No subtype found for: \"$contentType\"" }
            // Type and subtype are lowercased with Locale.US so that the result does not depend on
            // the device locale.
            val type = typeSubtypeMatcher.group(1).lowercase(Locale.US)
            val subtype = typeSubtypeMatcher.group(2).lowercase(Locale.US)

            val parameterNamesAndValues: MutableList<String?> = ArrayList()
            val parameterMatcher =
                MediaType.Companion.PARAMETER.matcher(contentType)
            var s = typeSubtypeMatcher.end()
            while (s < contentType.length) {
                parameterMatcher.region(s, contentType.length)
                require(
                    parameterMatcher.lookingAt()
                ) { "Parameter is not formatted correctly: \"" + contentType.substring(s) + "\" for: \"" + contentType + "\"" }

                val name = parameterMatcher.group(1)
                // A match without a name consumes input but adds nothing, e.g. an empty segment
                // between separators.
                if (name == null) {
                    s = parameterMatcher.end()
                    continue
                }

                val token = parameterMatcher.group(2)
                val value: String? =
                    when {
                        token == null -> {
                            parameterMatcher.group(3)
                        }

                        // Single quotes are stripped only when something lies between them; "''"
                        // is kept as it is.
                        token.startsWith("'") && token.endsWith("'") && token.length > 2 -> {
                            // Remove single quotes.
                            token.substring(1, token.length - 1)
                        }

                        else -> {
                            token
                        }
                    }

                // Names and values alternate in this list: even indices hold names and odd indices
                // hold values.
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                s = parameterMatcher.end()
            }
            return MediaType(contentType, parameterNamesAndValues.toTypedArray<String?>() as Array<String>, type)
        }

        /**
         * Reads the system property "io.ktor.utils.io." + propertyPath. A missing value, a value
         * that is not an integer, or a SecurityException all give defaultValue.
         */
        @JvmStatic
        fun readIntProperty(defaultValue: Int, propertyPath: String): Int {
            val name = "io.ktor.utils.io.$propertyPath"
            val value: String? = try {
                System.getProperty(name)
            } catch (cause: SecurityException) {
                null
            }
            return value?.toIntOrNull() ?: defaultValue
        }

        @JvmStatic
        fun KType.resolveJavaType(): Type {
            // Prefers the Java type the KType already carries and builds one only when there is
            // none.
            if (this is KTypeBase) {
                javaType?.let { return it }
            }
            return toJavaType(forceWrapper = false)
        }

        @JvmStatic
        fun KTypeProjection.toJavaTypeProjection(): Type {
            // A star projection has no variance and becomes the unbounded wildcard; in and out
            // become lower- and upper-bounded wildcards.
            val variance = this.variance ?: return WildcardTypeImpl.STAR
            val type = this.type

            return when (variance) {
                KVariance.INVARIANT -> type!!.toJavaType(forceWrapper = true)
                KVariance.IN -> WildcardTypeImpl(null, type!!.toJavaType(forceWrapper = true))
                KVariance.OUT -> WildcardTypeImpl(type!!.toJavaType(forceWrapper = true), null)
            }
        }

        @JvmStatic
        fun getNavigatorName(destination: Class<*>): String {
            val annotationNames = NavigatorProvider.annotationNames
            // Names are cached in the provider's map, so the annotation is read once per class. A
            // missing or empty name throws IllegalArgumentException.
            var name = annotationNames[destination]
            if (name == null) {
                val annotation = destination.getAnnotation(Navigator.Name::class.java)
                name = annotation?.value
                require(!(name == null || name.length <= 0)) {
                    "No @Navigator.Name annotation found for ${destination.simpleName}"
                }
                annotationNames[destination] = name
            }
            return name!!
        }

        /**
         * Returns the offset, counted from buffer's position, where subBuffer's remaining bytes
         * start, or -1. subBuffer must have at least one byte remaining, since its first byte is
         * read before any check. A match cut short by the end of buffer still counts, so a caller
         * can tell that the rest may arrive in later data.
         */
        @JvmStatic
        fun indexOfBytes(buffer: ByteBuffer, subBuffer: ByteBuffer): Int {
            val subPos = subBuffer.position()
            val subLength = subBuffer.remaining()
            val first = subBuffer.get(subPos)

            val end = buffer.limit()
            val pos = buffer.position()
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
                        return index - buffer.position()
                    }
                }
            }

            return -1
        }

        @JvmStatic
        fun Check.getDescriptionIfNotApplicable(functionDescriptor: FunctionDescriptor): String? {
            // Returns null when the check passes, and the check's description when it fails.
            if (!check(functionDescriptor)) {
                return description
            }

            return null
        }
    }

    abstract fun applyFilters(array: Array<InputFilter>): Array<InputFilter>?
    abstract fun isActive(): Boolean
    abstract fun encodeUtf8Into(string: String?, array: ByteArray, offset: Int, length: Int): Int
    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeBytes(index: Int, array: ByteArray, size: Int): String?
    abstract fun setTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod?
    abstract fun setHorizontallyScrolling(enabled: Boolean)
    abstract fun setSingleLine(enabled: Boolean)

}
