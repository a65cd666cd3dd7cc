// The parts of TaggedHolder.kt (first commit) left out of the build: library internals that no job reaches and code
// that cannot compile here. Kept verbatim, in their original order (see the README).

// ---- lines 21-29 of the first commit's TaggedHolder.kt
import app.chromecast.core.CachedRequestHandler
import app.runner.ExecutorUtils
import app.runner.FragmentRunnable
import app.worker.ProviderQuery
import compat.ConstantMapper
import compat.ContentInfoWrapper
import connection.PooledConnections
import contentinfo.ContentInfoHelper
import curve.CurveElement
// ---- lines 32-61 of the first commit's TaggedHolder.kt
import functions.Action
import functions.BiConsumer
import functions.BiMapper
import functions.Consumer
import functions.Mapper
import functions.Predicate
import loader.FactoryRequestHandler
import loader.LoaderCache
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.RequestHandler
import loader.StreamFetcherFactory
import locks.KeyLock
import locks.LockTimeoutException
import logging.AppLogger
import logging.AppLoggers
import metadata.TypeProto
import metadata.TypeTableProto
import operators.CombineObservable
import operators.TakeObservable
import options.DigestUpdater
import profile.InstallResultCallback
import protobuf.UninitializedException
import reactive.Emitter
import reactive.Notification
import reactive.Observable
import refresh.RefreshListener
import resources.ContextResource
import tasks.TaskScheduler
import text.TextViewHelper
// ---- lines 63-65 of the first commit's TaggedHolder.kt
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
// ---- lines 100-104 of the first commit's TaggedHolder.kt
            // Kind 4 holds a LoaderCache built with a 500 argument.
            4 -> {
                target = LoaderCache(500L)
            }

// ---- lines 117-121 of the first commit's TaggedHolder.kt
            12 -> {
                val pool = PooledConnections(TaskScheduler.DEFAULT)
                target = pool
            }

// ---- lines 133-178 of the first commit's TaggedHolder.kt
        }
    }

    constructor(typeTable: TypeTableProto) {
        this.kind = 16
        var types: List<TypeProto> = typeTable.typeList
        // Bit 1 of bitField says firstNullable is set; without it the type list is kept unchanged.
        if ((typeTable.bitField and 1) == 1) {
            val firstNullable = typeTable.firstNullable
            // Every type from firstNullable on is rebuilt as nullable.
            types = types.mapIndexed { index, type ->
                if (index >= firstNullable) {
                    val builder = TypeProto.newBuilder(type)
                    // Bit 2 is set along with nullable, so the flag counts as present in the
                    // rebuilt type.
                    builder.bitField = builder.bitField or 2
                    builder.nullable = true
                    val built = builder.buildPartial()
                    // buildPartial skips the required-field check, so it is repeated here and
                    // fails with UninitializedException.
                    if (!built.isInitialized()) {
                        throw UninitializedException()
                    }
                    built
                } else {
                    type
                }
            }
        }
        target = types
    }

    constructor(context: Context) {
        this.kind = 3
        val resource = ContextResource(context)
        target = resource
    }

    constructor(workDatabase: WorkDatabase) {
        this.kind = 24
        this.target = workDatabase
    }

    constructor(view: TextView) {
        this.kind = 25
        target = TextViewHelper(view)
// ---- lines 188-192 of the first commit's TaggedHolder.kt
    constructor(data: ClipData, i: Int) {
        this.kind = 21
        target = ContentInfoHelper.createBuilder(data, i)
    }

// ---- lines 195-211 of the first commit's TaggedHolder.kt
    override fun createRequestHandler(registry: LoaderRegistry): RequestHandler {
        // Kind 5 builds its handler from this holder; every other kind needs target to be a
        // TaggedHolder.
        return when (kind) {
            5 -> {
                FactoryRequestHandler(this)
            }

            else -> {
                val tag: CachedRequestHandler =
                    CachedRequestHandler(target as TaggedHolder?)
                tag
            }
        }
    }

    override fun updateDigest(bs: ByteArray, obj: Any, digest: MessageDigest) {
// ---- lines 223-244 of the first commit's TaggedHolder.kt
    override fun accept(t: Any?) {
        when (kind) {
            // Kind 18 runs its action and ignores the value it is given.
            18 -> {
                (target as Action?)!!.run()
            }

            else -> {
                val consumer = target as Consumer?
                Checks.requireNonNull(t, "value is null")
                consumer!!.accept(Notification(t))
            }
        }
    }

    override fun apply(t: Any?, e: Any?): Any? {
        val emitter = e as Emitter?
        (target as BiConsumer?)!!.accept(t, emitter)
        return t
    }

    override fun refreshPhotos() {
// ---- lines 250-278 of the first commit's TaggedHolder.kt
    override fun build(): androidx.core.view.f_2 {
        return androidx.core.view.f_2(
            ContentInfoWrapper((target as ContentInfo.Builder?)!!.build())
        )
    }

    override fun c(uri: Uri) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder?, uri)
    }

    override fun close() {
        // A null client, from a provider that was not found, makes close a no-op.
        val b = target as ContentProviderClient?
        if (b != null) {
            // When the client is AutoCloseable, close() releases it and release() is not called as
            // well.
            if (b is AutoCloseable) {
                (b as AutoCloseable).close()
                return
            }
            if (b is ExecutorService) {
                ExecutorUtils.closeExecutor(b as ExecutorService)
                return
            }
            b.release()
        }
    }

    override fun logCompressedProfile() {
// ---- lines 318-389 of the first commit's TaggedHolder.kt

    fun getTypeAt(i: Int): TypeProto {
        // Only valid for kind 16, where target is the type list; an index out of range throws.
        return (target as List<TypeProto>).get(i)
    }

    override fun createStreamFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(
            target as ContentResolver?,
            uri,
            0
        )
    }

    override fun apply(obj: Any?): Any? {
        // Every kind except 27 hands obj to the combiner as a one-element array.
        if (kind != 27) {
            val combined = (target as CombineObservable).combiner.apply(arrayOf<Any?>(obj))
            Checks.requireNonNull(combined, "The combiner returned a null value")
            return combined
        } else {
            val apply = (target as Mapper).apply(obj)
            Checks.requireNonNull(
                apply,
                "The itemDelay returned a null ObservableSource"
            )
            // defaultIfEmpty makes obj come out even when the itemDelay source completes with no
            // items.
            return TakeObservable(
                apply as Observable,
                1L,
                2
            ).map(ConstantMapper(obj, 1))
                .defaultIfEmpty(obj)
        }
    }

    fun getLocalAddresses(): Array<InetAddress> {
        val logger = (target as AppLogger)
        val hashSet = HashSet<InetAddress>()
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val address = inetAddresses.nextElement()
                    logger.debug(
                        networkInterface,
                        "Found NetworkInterface/InetAddress: {} -- {}",
                        address
                    )
                    // An interface that throws while being checked is left out rather than
                    // stopping the scan.
                    val z = try {
                        // Only interfaces that are up, support multicast and are not loopback
                        // contribute addresses.
                        networkInterface.isUp && networkInterface.supportsMulticast() && !networkInterface.isLoopback
                    } catch (ignored: Exception) {
                        false
                    }
                    if (z) {
                        hashSet.add(address)
                    }
                }
            }
        } catch (e: SocketException) {
            // On failure, the addresses gathered so far are returned, possibly none.
            logger.warn("Error while fetching network interfaces addresses: ", e)
        }
        // The set removes duplicate addresses; the array order is unspecified.
        return hashSet.toTypedArray<InetAddress>()
// ---- lines 402-471 of the first commit's TaggedHolder.kt
    fun acquireKeyLock(str: String): KeyLock {
        return try {
            acquireKeyLockBlocking(str)
        } catch (timeout: LockTimeoutException) {
            throw RuntimeException(timeout)
        } catch (e: InterruptedException) {
            // The interrupt flag is restored before wrapping, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt()
            throw RuntimeException(
                e
            )
        }
    }

    /**
     * Picks the view that should take focus and, once it has window focus, posts a task to it.
     */
    fun requestViewFocus() {
        val view = target as View?
        if (view != null) {
            // A view that is not a text editor, outside edit mode, defers to whatever already
            // holds focus in its root.
            val focused: View? =
                if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                    view.rootView.findFocus()
                } else {
                    view.requestFocus()
                    view
                }
            // When nothing holds focus, the window's content view is used instead.
            val focusTarget = focused ?: view.rootView.findViewById<View?>(
                android.R.id.content
            )
            // The task is posted only once the window has focus.
            if (focusTarget != null && focusTarget.hasWindowFocus()) {
                focusTarget.post(
                    androidx.core.view.B_2(
                        0,
                        focusTarget
                    )
                )
            }
        }
    }

    @Throws(LockTimeoutException::class, InterruptedException::class)
    fun acquireKeyLockBlocking(str: String?): KeyLock {
        val unit: TimeUnit? = TimeUnit.MILLISECONDS
        val d = KeyLock(this, str)
        // TimeUnit saturates the conversion at Long.MAX_VALUE, so the wait in practice never times
        // out.
        val nanos: Long = unit!!.toNanos(Long.MAX_VALUE)
        val nanoTime: Long = System.nanoTime()
        // putIfAbsent returns null only for the caller that installed its lock; everyone else
        // polls every 10 ms until the key is free.
        while ((target as MutableMap<String?, KeyLock>).putIfAbsent(
                str,
                d
            ) != null
        ) {
            if ((System.nanoTime() - nanoTime) >= nanos) {
                throw LockTimeoutException()
            }
            Thread.sleep(10)
        }
        return d
    }

    override fun queryProvider(
// ---- lines 493-507 of the first commit's TaggedHolder.kt
    override fun g(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder?, flags)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder?, extras)
    }

    override fun test(t: Any?): Boolean {
        return Checks.areEqual(
            t,
            target
        )
    }

// ---- lines 509-577 of the first commit's TaggedHolder.kt
        /**
         * Reduces the ten limbs of the element and packs them into 32 little-endian bytes.
         */
        @JvmStatic
        fun packToBytes(element: CurveElement): ByteArray {
            val limbs = element.limbs
            val h0 = limbs[0]
            val h1 = limbs[1]
            val h2 = limbs[2]
            val h3 = limbs[3]
            val h4 = limbs[4]
            val h5 = limbs[5]
            val h6 = limbs[6]
            val h7 = limbs[7]
            val h8 = limbs[8]
            val h9 = limbs[9]
            // This nested carry chain works out q, which is 1 exactly when the value is at least
            // 2^255 - 19. Adding 19 * q to h0 and then dropping bit 255 below subtracts that
            // modulus once.
            val t0 = (h9 + (h8 + (h7 + (h6 + (h5
                    + (h4 + (h3 + (h2 + (h1 + (h0 + (h9 * 19 + 16777216 shr 25) shr 26) shr 25) shr 26) shr 25) shr 26) shr 25)
                    shr 26) shr 25) shr 26) shr 25) * 19 + h0
            // The limbs hold 26, 25, 26, 25 ... bits in turn, so carries shift by 26 and 25
            // alternately.
            val c0 = t0 shr 26
            val t1 = h1 + c0
            val f0 = t0 - (c0 shl 26)
            val c1 = t1 shr 25
            val t2 = h2 + c1
            val f1 = t1 - (c1 shl 25)
            val c2 = t2 shr 26
            val t3 = h3 + c2
            val f2 = t2 - (c2 shl 26)
            val c3 = t3 shr 25
            val t4 = h4 + c3
            val f3 = t3 - (c3 shl 25)
            val c4 = t4 shr 26
            val t5 = h5 + c4
            val f4 = t4 - (c4 shl 26)
            val c5 = t5 shr 25
            val t6 = h6 + c5
            val f5 = t5 - (c5 shl 25)
            val c6 = t6 shr 26
            val t7 = h7 + c6
            val f6 = t6 - (c6 shl 26)
            val c7 = t7 shr 25
            val t8 = h8 + c7
            val f7 = t7 - (c7 shl 25)
            val c8 = t8 shr 26
            val t9 = h9 + c8
            val f8 = t8 - (c8 shl 26)
            // Masking t9 to 25 bits discards the final carry, which is the 2^255 that finishes the
            // reduction.
            val f9 = t9 - ((t9 shr 25) shl 25)

            // The limbs start at bits 0, 26, 51, 77, 102, 128, 153, 179, 204 and 230. f1 starts at
            // bit 26, which is bit 2 of byte 3, so byte 3 is (f0 shr 24) or (f1 shl 2).
            return byteArrayOf(
                f0.toByte(), (f0 shr 8).toByte(), (f0 shr 16).toByte(), ((f0 shr 24) or (f1 shl 2)).toByte(),
                (f1 shr 6).toByte(), (f1 shr 14).toByte(), ((f1 shr 22) or (f2 shl 3)).toByte(), (f2 shr 5).toByte(),
                (f2 shr 13).toByte(), ((f2 shr 21) or (f3 shl 5)).toByte(), (f3 shr 3).toByte(), (f3 shr 11).toByte(),
                ((f3 shr 19) or (f4 shl 6)).toByte(), (f4 shr 2).toByte(), (f4 shr 10).toByte(), (f4 shr 18).toByte(), f5.toByte(),
                (f5 shr 8).toByte(), (f5 shr 16).toByte(), ((f5 shr 24) or (f6 shl 1)).toByte(), (f6 shr 7).toByte(),
                (f6 shr 15).toByte(), ((f6 shr 23) or (f7 shl 3)).toByte(), (f7 shr 5).toByte(), (f7 shr 13).toByte(),
                ((f7 shr 21) or (f8 shl 4)).toByte(), (f8 shr 4).toByte(), (f8 shr 12).toByte(), ((f8 shr 20) or (f9 shl 6)).toByte(),
                (f9 shr 2).toByte(), (f9 shr 10).toByte(), (f9 shr 18).toByte(),
            )
        }

