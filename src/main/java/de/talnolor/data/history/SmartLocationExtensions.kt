@file:JvmName("SmartLocationKt")

package de.talnolor.data.history

import de.talnolor.data.Location

/**
 * This location as the history knows it, with its alias and icon when it is a favourite.
 */
fun Location.asSmart(): SmartLocation = History.getSmartLocation(this)
