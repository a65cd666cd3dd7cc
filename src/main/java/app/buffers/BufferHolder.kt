/*
 * Pools direct big-endian ByteBuffers of one fixed capacity: allocate creates them, checkInstance
 * fails on any buffer of another capacity or on a heap buffer, and prepare resets them.
 */
package app.buffers

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class BufferHolder(
    initialSize: Int,
    private val capacity: Int
) : ObjectPool<ByteBuffer>(initialSize) {
    
    override fun prepare(instance: ByteBuffer): ByteBuffer {
        (instance as Buffer).clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }
    
    override fun checkInstance(instance: ByteBuffer) {
        check(instance.capacity() == capacity)
        check(instance.isDirect)
    }
    
    override fun allocate(): ByteBuffer =
        ByteBuffer.allocateDirect(capacity)
}
