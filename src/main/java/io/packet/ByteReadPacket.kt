/*
 * Subclasses h_2 with a packet type whose T() builds a new packet over a chain rebuilt from t(),
 * keeping u() and pool field a.
 */
package io.packet

import java.nio.ByteBuffer

class ByteReadPacket(
    head: L3.b_2,
    estimatedSize: Long,
    pool: M3.f_2
) : h_2(head, estimatedSize, pool) {

    init {
        // Leaves i true after every construction, whatever its prior value.
        if (!i) {
            i = true
        }
    }

    // Returns a new packet built from a copy of every chunk in the chain
    fun T(): ByteReadPacket {
        val head = t()
        val headCopy = head.h()

        // The loop visits each node after the head, following i() until null, and links each h()
        // result to the previous one with m(), so order is kept.
        var src = head.i()

        if (src != null) {
            var dst = headCopy
            do {
                val copy = src!!.h()
                dst.m(copy)

                dst = copy
                src = src.i()
            } while (src != null)
        }
        return ByteReadPacket(headCopy, u(), a)
    }

    /**
     * Always returns null in this class.
     */
    override fun i(): L3.b_2? = null

    override fun l(destination: ByteBuffer, offset: Int, length: Int): Int {
        // Always reports zero and writes nothing into destination.
        return 0
    }

    override fun a() {
    }

    override fun toString(): String {
        return "ByteReadPacket[${hashCode()}]"
    }

    companion object {
        @JvmField
        val j_2: ByteReadPacket = ByteReadPacket(L3.b_2.l, 0L, L3.b_2.k)
    }
}
