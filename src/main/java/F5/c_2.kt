/*
 * All instances share one companion value, created from this class, returned as type.
 */
package F5

class c_2: E5.e_2 {
    override val type: E5.d_2
        get() = c_2.a

    companion object {
        @JvmField
        val a: E5.d_2 = E5.d_2(c_2::class)
    }
}
