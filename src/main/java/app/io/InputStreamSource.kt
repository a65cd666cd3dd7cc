/*
 * Supplies a SourceBase with bytes from an InputStream: readInto fills the destination ByteBuffer
 * starting at offset and returns the count read, 0 at end of stream, and closeSource closes the
 * stream.
 */
package app.io

import app.buffers.PoolConfig
import io.packet.SourceBase
import memory.BufferCopy
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.min

class InputStreamSource(val source: InputStream, config: PoolConfig) : SourceBase(
    config
) {
    override fun readInto(destination: ByteBuffer, offset: Int, length: Int): Int {
        // Writable array-backed buffers are filled in place, with arrayOffset added to offset.
        if (destination.hasArray() && !destination.isReadOnly) {
            val read = source.read(
                destination.array(),
                destination.arrayOffset() + offset,
                length
            )
            return if (read < 0) 0 else read
        }
        // Read through a pooled heap buffer when the destination has no writable backing array
        val buffer = byteArrayPool.borrow()
        try {
            // At most one pooled array's worth is read per call, so a length above 4096 yields a
            // short count.
            val read = source.read(buffer, 0, min(buffer.size, length))
            if (read == -1) {
                return 0
            }
            val byteBuffer =
                ByteBuffer.wrap(buffer, 0, read).slice().order(ByteOrder.BIG_ENDIAN)
            BufferCopy.copyTo(byteBuffer, destination, 0, read, offset)
            return read
        } finally {
            // The array goes back to the pool on every exit path, including a failed read.
            byteArrayPool.recycle(buffer)
        }
    }

    override fun closeSource() {
        source.close()
    }
}
