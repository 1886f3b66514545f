@file:JvmName("ZonedDateTimeExt")

package de.talnolor.utils

import java.time.ZonedDateTime

/** This timestamp (milliseconds since the epoch) as date and time in the device's time zone. */
fun Long.millisToZonedDateTime(): ZonedDateTime = millisToZonedDateTime(this)
