package app.visibility

import t5.Z_2
import t5.a0_2
import t5.b0_2
import t5.f0_2

/**
 * Normalizes to b0_2.c, and PACKAGE is marked not public API.
 */
class PackageVisibility(name: String, isPublicApi: Boolean) : f0_2(name, isPublicApi) {
    // Visibility this one is normalized to
    override fun c(): f0_2 = b0_2.c

    // 0 when equal, 1 when this one is wider, -1 otherwise
    override fun a(visibility: f0_2): Int? {
        // Only this same instance compares equal; anything except Z_2.c or a0_2.c counts as wider.
        return if (this === visibility) {
            0
        } else if (visibility === Z_2.c || visibility === a0_2.c)
            1
        else -1
    }

    override fun b() = "public/*package*/"

    companion object {
        val PACKAGE = PackageVisibility("package", false)
    }
}
