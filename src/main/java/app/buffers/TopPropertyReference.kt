/*
 * Provides one shared mutable property reference for the Long top of ObjectPool: get reads it from
 * a receiver cast to ObjectPool, and set converts any Number to Long before storing it.
 */
package app.buffers

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class TopPropertyReference(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? {
        // A receiver that is not an ObjectPool throws ClassCastException.
        return (receiver as ObjectPool<*>).top
    }
    override fun set(receiver: Any?, newValue: Any?) {
        (receiver as ObjectPool<*>).top = (newValue as Number).toLong()
    }
    
    companion object {
        @JvmField
        val TOP = TopPropertyReference(
            ObjectPool::class.java,
            "top",
            "getTop()J",
            0
        )
    }
}
