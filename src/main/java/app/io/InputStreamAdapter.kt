/*
 * Presents one of three byte sources as a java.io.InputStream, with kind choosing how source is
 * cast: 0 as ByteReadPacket, 1 as Buffer, 2 as RealSource. Every override branches on kind and
 * casts, so a kind that does not match the source's real type throws ClassCastException.
 * Single-byte reads return 0..255, or -1 at end of input. A RealSource first refills its internal
 * buffer from its underlying source with up to 8192 bytes when that buffer is empty. close
 * releases the packet or closes the RealSource, and does nothing for a Buffer.
 */
package app.io

import chunk.Segment
import chunk.completeReadHead
import common.discardFailed
import io.packet.ByteReadPacket
import io.packet.SourceBase
import streams.Buffer
import streams.RealSource
import streams.checkOffsetAndCount
import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

class InputStreamAdapter(val source: Closeable, val kind: Int) :
    InputStream() {

    override fun available(): Int {
        // Sizes are Long, so they are clamped to Int.MAX_VALUE before toInt; otherwise a size over
        // 2^31-1 would wrap to a negative count.
        return when (kind) {
            0 -> min((source as ByteReadPacket).remaining, Int.MAX_VALUE.toLong())
            1 -> min((source as Buffer).size, Int.MAX_VALUE.toLong())
            else -> {
                val buffer = source as RealSource
                // A closed RealSource throws instead of reporting zero bytes.
                if (buffer.closed) throw IOException("closed")
                min(buffer.buffer.size, Int.Companion.MAX_VALUE.toLong())
            }
        }.toInt()
    }

    override fun read(): Int {
        when (kind) {
            0 -> {
                val packet: SourceBase = source as ByteReadPacket
                if (packet.exhausted()) {
                    return -1
                }
                // The fast path reads from the head segment's memory by index; for example, with
                // headPosition 5 and headEndExclusive 8, byte 5 is returned and headPosition
                // becomes 6.
                val position = packet.headPosition
                val nextPosition = position + 1
                val end = packet.headEndExclusive
                val value: Byte
                if (nextPosition < end) {
                    // The byte lies inside the current head and more bytes follow it
                    packet.headPosition = nextPosition
                    value = packet.headMemory.get(position)
                } else if (position < end) {
                    // Last byte of the current head: discard it and move on to the next segment
                    value = packet.headMemory.get(position)
                    // For the head's last byte, the position is written back to the head segment's
                    // readPosition, after a range check against 0..writePosition that routes bad
                    // positions to discardFailed, and then ensureNext moves the packet past this
                    // head.
                    packet.headPosition = position
                    val head = packet.headSegment
                    if (position < 0 || position > head.writePosition) {
                        val readPosition = head.readPosition
                        discardFailed(position - readPosition, head.writePosition - readPosition)
                    }
                    if (head.readPosition != position) {
                        head.readPosition = position
                    }
                    packet.ensureNext(head)
                } else {
                    // The head is empty here, so prepareHead and, when fewer than 1 byte is ready,
                    // prepareReadLoop fetch a segment; a null or empty segment raises EOFException
                    // even though exhausted() returned false.
                    var segment: Segment? = packet.prepareHead()
                    if (packet.headEndExclusive - packet.headPosition < 1) {
                        segment = packet.prepareReadLoop(1, segment)
                    }
                    if (segment == null) {
                        throw EOFException("Premature end of stream: expected 1 bytes")
                    }
                    val readPosition = segment.readPosition
                    if (readPosition == segment.writePosition) {
                        throw EOFException("No readable bytes available.")
                    }
                    segment.readPosition = readPosition + 1
                    value = segment.memory.get(readPosition)
                    completeReadHead(packet, segment)
                }
                // The mask turns the signed byte into 0..255, so byte -1 comes back as 255 and
                // only end of input yields -1.
                return value.toInt() and 0xFF
            }

            1 -> {
                val it = source as Buffer
                return if (it.size > 0) it.readByte().toInt() and 0xFF else -1
            }

            else -> {
                // The underlying source is read only when the buffer is empty; its -1 result means
                // end of stream.
                val it = source as RealSource
                val buffer = it.buffer
                if (it.closed) {
                    throw IOException("closed")
                } else if (buffer.size == 0L && it.source.read(buffer, 8192L) == -1L) {
                    return -1
                } else {
                    return buffer.readByte().toInt() and 0xFF
                }
            }
        }
    }

    /**
     * Only Buffer and RealSource get bulk reads; kind 0 uses InputStream's default, which loops
     * over read().
     */
    override fun read(bytes: ByteArray, offset: Int, length: Int): Int {
        return when (kind) {
            1 -> (source as Buffer).read(bytes, offset, length)
            2 -> {
                val it = source as RealSource
                val buffer = it.buffer
                if (it.closed) {
                    throw IOException("closed")
                } else {
                    checkOffsetAndCount(bytes.size.toLong(), offset.toLong(), length.toLong())
                    // A refill happens only for an empty buffer, so one call returns at most what
                    // is buffered, possibly fewer than length bytes.
                    if (buffer.size == 0L && it.source.read(
                            buffer,
                            8192L
                        ) == -1L
                    ) -1 else buffer.read(bytes, offset, length)
                }
            }

            else -> super.read(bytes, offset, length)
        }
    }

    override fun close() {
        when (kind) {
            0 -> (source as ByteReadPacket).release()
            // A Buffer owns nothing to release, so closing it changes nothing.
            1 -> {}
            else -> (source as RealSource).close()
        }
    }

    /**
     * Kinds 1 and 2 append ".inputStream()" to the wrapped source's text; kind 0 uses the default
     * object text.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> (source as Buffer).toString() + ".inputStream()"
            2 -> (source as RealSource).toString() + ".inputStream()"
            else -> super.toString()
        }
    }

    private fun noop() {}
}
