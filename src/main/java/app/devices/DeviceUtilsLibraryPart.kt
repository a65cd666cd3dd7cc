// The parts of DeviceUtils.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 9-16 of the first commit's DeviceUtils.kt
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec

import base64.Base64Alphabet

// ---- lines 21-23 of the first commit's DeviceUtils.kt
import io.ktor.utils.io.ByteWriteChannel
import io.packet.ByteReadPacket
import io.ktor.utils.io.core.readFully
// ---- lines 41-66 of the first commit's DeviceUtils.kt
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
// ---- lines 383-507 of the first commit's DeviceUtils.kt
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

// ---- lines 533-606 of the first commit's DeviceUtils.kt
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
// ---- lines 677-686 of the first commit's DeviceUtils.kt
        suspend fun ByteWriteChannel.awaitChannelRead(channel: ReadableByteChannel): Int {
            // write(1) waits for at least one free byte in the channel's buffer. The result is the
            // byte count from channel.read, which is -1 at end of stream.
            val result = Ref.IntRef()
            // Reads from the channel straight into the channel's write buffer.
            write(1) { buffer -> result.element = channel.read(buffer) }
            return result.element
        }

        @JvmStatic
// ---- lines 728-985 of the first commit's DeviceUtils.kt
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
// ---- lines 998-1038 of the first commit's DeviceUtils.kt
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
// ---- lines 1083-1091 of the first commit's DeviceUtils.kt
        @JvmStatic
        fun Check.getDescriptionIfNotApplicable(functionDescriptor: FunctionDescriptor): String? {
            // Returns null when the check passes, and the check's description when it fails.
            if (!check(functionDescriptor)) {
                return description
            }

            return null
        }
