/*
 * Exposes one shared TAG value obtained from r_2.f with a fixed label.
 */
package app.work.constraints

import androidx.work.r_2

object ConstraintTags {
    @JvmField
    val TAG = r_2.f("ConstraintTrkngWrkr")
}
