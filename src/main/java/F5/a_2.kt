/*
 * Every instance returns one shared companion value, built from this class, as type.
 */
package F5

class a_2 : E5.a_2 {
    val a = ArrayList<Any?>(0)

    companion object {
        @JvmField
        val b: E5.d_2 = E5.d_2(a_2::class)
    }

    override val type: E5.d_2
        get() = a_2.b
}
