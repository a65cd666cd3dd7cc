/*
 * Wraps SimplePool's acquire and release in one lock; push is not wrapped.
 */
package pool

class SynchronizedPool(maxSize: Int) : SimplePool(maxSize) {
    val lock = Any()
    override fun release(instance: Any): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

    override fun acquire(): Any? {
        synchronized(lock) { return super.acquire() }
    }
}
