package io.packet

import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda

// Looks up Throwable.addSuppressed by reflection; null where it cannot be found
class e_2(arity: Int) : Lambda<Method?>(arity), () -> Method? {
    override fun invoke(): Method? {
        return try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        } catch (e: Throwable) {
            // Any failure, not only a missing method, gives null rather than throwing.
            null
        }
    }

    companion object {
        @JvmField
        val a: e_2 = e_2(0)
    }
}
