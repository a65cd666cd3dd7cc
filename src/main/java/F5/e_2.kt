/*
 * The type property always returns one companion value built from this class.
 */
package F5

class e_2: E5.f_2 {
    override val type: E5.d_2
        get() = e_2.a

    companion object {
        @JvmField
        val a: E5.d_2 = E5.d_2(e_2::class)
    }
}
