/*
 * Each instance reports the same companion value, made from this class, as type.
 */
package F5

class b_2 : E5.b_2 {
    companion object {
        @JvmField
        val a: E5.d_2 = E5.d_2(b_2::class)
    }

    override val type: E5.d_2
        get() = b_2.a
}
