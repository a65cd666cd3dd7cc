/*
 * Subclasses f0_2 with a visibility whose shared instance, PROTECTED_AND_PACKAGE, is flagged
 * public API and prints as protected; a ranks it against other visibilities.
 */
package app.visibility

import t5.W_2
import t5.Z_2
import t5.a0_2
import t5.b0_2
import t5.f0_2

class ProtectedAndPackageVisibility(name: String, isPublicApi: Boolean) : f0_2(name, isPublicApi) {
    // Visibility this one is normalized to
    override fun c(): f0_2 = b0_2.c

    /**
     * Compares with equals rather than identity; W_2.c yields null, Z_2.c or a0_2.c yield 1, and
     * anything else yields -1.
     */
    override fun a(visibility: f0_2): Int? {
        return if (equals(visibility)) {
            0
        } else if (visibility === W_2.c) {
            // Not in any way related.
            null
        } else if (visibility === Z_2.c
                || visibility === a0_2.c) {
            1
        } else {
            -1
        }
    }

    override fun b() = "protected/*protected and package*/"

    companion object {
        val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
