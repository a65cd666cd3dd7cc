/*
 * Instances hold a growable list and share one companion value as type.
 */
package F5

class g_2 : E5.h_2 {
    val a = ArrayList<Any?>()

    companion object {
        @JvmField
        val b: E5.d_2 = E5.d_2(g_2::class)
    }

    override val type: E5.d_2
        get() = g_2.b
}
