/*
 * Adapts the app.talnolor list types to Kotlin iteration: each TalnolorIterable extension wraps a
 * count getter and an index getter, so callers can loop over connections, entries, messages,
 * parallel trains, sections and stops with for-loops.
 */
@file:JvmName("HafaslibUtils")

package de.talnolor.utils

import de.talnolor.data.Journey
import de.talnolor.data.Stop
import app.talnolor.Connection
import app.talnolor.ConnectionList
import app.talnolor.ConnectionSection
import app.talnolor.EntryList
import app.talnolor.ExtendedJourney
import app.talnolor.JourneyDetails
import app.talnolor.Message
import app.talnolor.MessageSource
import app.talnolor.StopList

fun ConnectionList.isEmpty() = items.isEmpty()

fun ConnectionList.connections() = TalnolorIterable<Connection>({ items.size }, { items[it] })

fun EntryList.entries() = TalnolorIterable<JourneyDetails>({ size() }, { this[it] })

/**
 * The !! throws a NullPointerException if getMessage returns null for an index below messageCount.
 */
fun MessageSource.messages() = TalnolorIterable<Message>({ messageCount }, { getMessage(it)!! })

fun ExtendedJourney.parallelTrains() = TalnolorIterable<Journey>({ count }, { getJourneyAt(it) })

fun Connection.sections() = TalnolorIterable<ConnectionSection>({ sectionCount }, { getSection(it) })

fun StopList.stops() = TalnolorIterable<Stop>({ stopCount }, { getStop(it) })
