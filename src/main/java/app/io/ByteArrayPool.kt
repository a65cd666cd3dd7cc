/*
 * Supplies 4096-byte arrays for pooling; new ones are made at that size, and validation rejects
 * any array of another length with IllegalArgumentException.
 */
package app.io

import app.buffers.ObjectPool

class ByteArrayPool(capacity: Int) :
    ObjectPool<ByteArray>(capacity) {
    override fun createInstance(): ByteArray {
        return ByteArray(BUFFER_SIZE)
    }

    override fun validateInstance(instance: ByteArray) {
        require(instance.size == BUFFER_SIZE) { "Unable to recycle buffer of wrong size: " + instance.size + " != " + BUFFER_SIZE }
    }

    companion object {
        private const val BUFFER_SIZE = 4096
    }
}
