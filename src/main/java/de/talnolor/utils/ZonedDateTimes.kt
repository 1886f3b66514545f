@file:JvmName("ZonedDateTimes")

package de.talnolor.utils

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/** The moment [millis] (milliseconds since the epoch) as date and time in the device's time zone. */
fun millisToZonedDateTime(millis: Long): ZonedDateTime =
    ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
