package com.google.firebase.sessions

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.Serializable

// Use `Long` since `Int` can only represent up to ~24 days in ms.
@Serializable
internal data class Time(
  val ms: Long,
  val us: Long = 1000 * ms,
  val seconds: Long = ms / 1000,
) {
  /**
   * Only ms is compared, so Time(1500) - Time(500) is one second.
   */
  operator fun minus(time: Time): Duration = (ms - time.ms).milliseconds
}
