/*
 * Checks that a wear tracking payload, made of Java-serialized bytes passed through
 * Converters.fromBytes and then Serialization.deserialize, gives back a TrackingEntry with its
 * name and params. A serialized Date is refused with InvalidClassException.
 */
package de.talnolor.wear

import app.common.serialization.Serialization
import app.common.util.data.convert.Converters
import de.talnolor.tracking.data.TrackingEntry
import de.talnolor.tracking.data.TrackingParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.InvalidClassException
import java.io.ObjectOutputStream
import java.io.Serializable

/** The payload of a paired wear device's tracking message (WearCommunicationListener): a serialized TrackingEntry. */
class WearTrackingMessageTest {

    /**
     * The payload is built with a plain ObjectOutputStream. Calling use closes the stream, which
     * flushes it before toByteArray reads the buffer.
     */
    private fun payload(value: Serializable) = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(value) } }.toByteArray()

    @Test
    fun aTrackingEntryIsReadAndNoOtherClass() {
        val entry = Serialization.deserialize(Converters.fromBytes(payload(TrackingEntry("departures", listOf(TrackingParam("station", "Lindenau")))))) as TrackingEntry
        assertEquals("departures" to listOf("station" to "Lindenau"), entry.name to entry.params.map { it.name to it.value })

        // Date is an ordinary serializable class, so this failure comes from the class check and
        // not from unreadable bytes.
        assertThrows(InvalidClassException::class.java) { Serialization.deserialize(Converters.fromBytes(payload(java.util.Date(0)))) }
    }
}
