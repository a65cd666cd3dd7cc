/*
 * Keeps objects in a fixed-capacity stack. release and push put an object on top, and acquire
 * takes the most recent one off and clears its slot. When the pool is full, the object is not
 * stored.
 */
package pool

import countdown.CountdownHost

open class SimplePool : Pool {
    var size = 0
    val elements: Array<Any?>

    constructor(maxSize: Int) {
        require(maxSize > 0) { "The max pool size must be > 0" }
        elements = arrayOfNulls(maxSize)
    }

    constructor() {
        elements = arrayOfNulls(256)
    }

    // Adds without checking whether the instance is already pooled
    fun push(instance: CountdownHost) {
        if (size < elements.size) {
            elements[size] = instance
            size++
        }
    }

    override fun release(instance: Any): Boolean {
        // An instance already pooled, compared by identity, makes check throw
        // IllegalStateException; the whole array is scanned.
        check(!elements.any { it === instance }) { "Already in the pool!" }
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val index = size - 1
            val result = elements[index] as Any
            elements[index] = null
            size--
            return result
        }
        return null
    }
}
