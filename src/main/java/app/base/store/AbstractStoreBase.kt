package app.base.store

import annotations.Annotated
import annotations.Annotations
import http.HeaderMap
import literal.ClassLiteral
import loader.DriveDownloadViewModel
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.SourceLoader
import naming.ClassKey
import naming.EntryName
import pool.ResultFuture
import realm.RealmHolder
import receivers.ReceiverValue
import types.KotlinType
import values.ValuesBuilder
import visitor.ArgumentVisitor
import visitor.ArrayValueVisitor
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Base class whose behaviour depends on the kind of object held in [store]: an attribute map,
 * a listener registry, a bounded queue, a string collector, a name/values map, annotations or a type.
 */
abstract class AbstractStoreBase : LoaderFactory, ArrayValueVisitor, ValuesBuilder, Annotated, ReceiverValue {
    /**
     * Every method casts store to the type it needs. Calling one that does not match what the
     * constructor stored throws.
     */
    var store: Any? = null

    constructor()

    constructor(store: Any?) {
        this.store = store
    }

    // Picks the backing store for the given kind
    constructor(kind: Int) {
        // 2 gives the deque for offerBounded, 4 the string list for visit and visitEnd, 7 the
        // attribute map, and 9 a HeaderMap. Any other kind gives the listener registry. The 20 is
        // only an initial capacity.
        store = when (kind) {
            2 -> ArrayDeque<ResultFuture>(20)
            4 -> ArrayList<String>()
            // Keys that differ only in case map to the same attribute.
            7 -> TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
            9 -> HeaderMap()
            else -> ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>()
        }
    }

    constructor(annotations: Annotations) {
        store = annotations
    }

    constructor(type: KotlinType) {
        store = type
    }

    /**
     * Returns the attribute value for [key], or an empty string if not set.
     * Does not throw for absent keys.
     */
    fun getAttribute(key: String): String = (store as TreeMap<String, String>)[key] ?: ""

    /**
     * Registers [listener] to receive events for [key].
     * One dispatch call delivers to all registered listeners for the key.
     */
    fun addListener(key: String, listener: Listener) {
        val listeners = store as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>
        var queue = listeners[key]
        if (queue == null) {
            queue = ConcurrentLinkedQueue()
            // If two threads create a queue for the same key at once, the one that loses
            // putIfAbsent adopts the stored queue, so its listener is not lost.
            val existing = listeners.putIfAbsent(key, queue)
            if (existing != null) {
                queue = existing
            }
        }
        queue.add(listener)
    }

    /**
     * Registers [listener] for [key] wrapped in a [CountdownHost].
     */
    fun addOnceListener(key: String, listener: Listener) {
        addListener(key, CountdownHost(this, key, listener))
    }

    /**
     * Sets the attribute [key] to [value].
     */
    fun setAttribute(key: String, value: String) {
        (store as TreeMap<String, String>)[key] = value
    }

    /**
     * Removes the first registration of [listener] for [key].
     *
     * Wrapper listeners ([CountdownHost], typically created by [addOnceListener])
     * are matched by their underlying listener.
     */
    fun removeListener(key: String, listener: Listener) {
        val target = listener
        val listeners = (store as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>)[key]
            ?: return
        val it = listeners.iterator()
        while (it.hasNext()) {
            val registered = it.next()
            // Only the first match is removed, so a listener registered twice stays registered
            // once.
            if (target == registered || registered is CountdownHost && target == registered.listener) {
                it.remove()
                return
            }
        }
    }

    /**
     * Hook for subclasses that need to validate names at insertion time.
     */
    open fun validateName(name: String) = Unit

    /**
     * Hook for subclasses that need to validate values at insertion time.
     */
    open fun validateValue(value: String) = Unit

    /**
     * Adds [value] to the list stored under [name], creating the list if needed.
     */
    fun append(name: String, value: String) {
        // The value is checked before anything is stored, so an invalid value throws without
        // creating an entry. The name is checked only when its list is new.
        validateValue(value)
        val map = store as MutableMap<String, MutableList<String>>
        var list = map[name]
        if (list == null) {
            list = ArrayList()
            validateName(name)
            map[name] = list
        }
        list.add(value)
    }

    /**
     * Adds all [values] to the list stored under [name], creating the list if needed.
     */
    fun appendAll(name: String, values: List<String>) {
        val map = store as MutableMap<String, MutableList<String>>
        var list = map[name]
        if (list == null) {
            list = ArrayList()
            validateName(name)
            map[name] = list
        }
        // If validateValue throws partway, the new list and the values added before it stay in the
        // map.
        for (value in values) {
            validateValue(value)
            list.add(value)
        }
    }

    /**
     * Offers [v] to the queue in [store] if its size is lower than `20`.
     */
    fun offerBounded(v: ResultFuture) {
        val deque = store as ArrayDeque<ResultFuture>
        // Once 20 entries are queued, further offers are dropped without error.
        if (deque.size < 20) {
            deque.offer(v)
        }
    }

    override fun visitAnnotation(context: ClassKey): ArgumentVisitor? = null

    @Suppress("UNCHECKED_CAST", "ReturnCount")
    override fun build(descriptor: LoaderRegistry): Loader {
        return SourceLoader(store as DriveDownloadViewModel, 2)
    }

    override fun visitEnd() {
        @Suppress("SpreadOperator")
        dispatchStrings(*(store as ArrayList<String>).toTypedArray())
    }

    override fun visit(value: Any?) {
        val key = value
        // Non-String values are ignored.
        if (key !is String) return

        val map = store as ArrayList<String>
        map += key
    }

    override fun getType(): KotlinType = store as KotlinType

    override fun visitClassLiteral(key: ClassLiteral) = Unit

    override fun visitEnum(context: ClassKey, value: EntryName) = Unit

    override fun getAnnotations(): Annotations = store as Annotations

    @Suppress("MapGetWithNotNullAssertionOperator", "UNCHECKED_CAST")
    fun dispatch(key: String, vararg other: Any?): AbstractStoreBase {
        (store as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>)[key]?.forEach {
            it.call(*other)
        }
        return this
    }

    abstract fun handleEvent(e: RealmHolder)

    abstract fun dispatchStrings(vararg targetKey: String)

    abstract fun getKey(): String
}
