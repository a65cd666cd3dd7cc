/*
 * Each instance holds a flag and a list, reports a shared companion value as type, and compares by
 * value.
 */
package kotlin.metadata.jvm.internal

class JvmTypeExtension: E5.g_2 {
    var a = false
    val b: ArrayList<Any?> = ArrayList()

    companion object {
        @JvmField
        val c: E5.d_2 = E5.d_2(JvmTypeExtension::class)
    }

    override val type: E5.d_2
        get() = JvmTypeExtension.c

    /**
     * Equal only to the exact same class, not subclasses, with equal flag and list contents.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (
            other?.javaClass == JvmTypeExtension::class.java
            && this.a == (other as JvmTypeExtension).a
            && this.b == other.b)
    }

    /**
     * Matches equals, so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = this.a.hashCode()
        result = 31 * result + this.b.hashCode()
        return result
    }
}
