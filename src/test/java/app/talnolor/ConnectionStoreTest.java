/*
 * Builds a one-section walking connection from map-backed fakes and checks how GsonFactory writes
 * it and reads it back. The first test checks each field that is read back, and checks that a
 * JsonConnection copy gives the same text after another round. The second checks that the plain
 * checksum and equality depend on the day while the any-day checksum does not, and that a checksum
 * already in the JSON is kept. walk is also used by ConnectionTariffTest.
 */
package app.talnolor;

import static app.talnolor.GsonFactoryJourneyTest.STATION;
import static app.talnolor.GsonFactoryJourneyTest.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Connections as the app stores them (history, push subscriptions, ticket links) through GsonFactory. */
public class ConnectionStoreTest {

    /**
     * The airport location is parsed from its serialized form; the test later reads back only its
     * name.
     */
    static final Location AIRPORT = Location.deserialize("A=1@O=Flughafen@X=13287711@Y=52553944@L=8089037@");

    /**
     * The keys are Stop getter names, each mapped to the value that getter should give.
     */
    static Stop stop(Location location, int departure, int arrival) {
        Map<String, Object> values = new HashMap<>();
        values.put("getLocation", location);
        values.put("getDepartureTime", departure);
        values.put("getArrivalTime", arrival);
        return fake(Stop.class, values);
    }

    /** A walk of 25 minutes from the station to the airport on the given day, as a connection of the program's interfaces. */
    static Connection walk(int day) {
        // The start has only a departure and the end only an arrival, with -1 in the other slot.
        // 1005 to 1030 spans the 25 minutes given as the duration.
        Stop from = stop(STATION, 1005, -1);
        Stop to = stop(AIRPORT, -1, 1030);
        Map<String, Object> section = new HashMap<>();
        // a section's first stop is its arrival, its last stop its departure
        section.put("getFirstStop", to);
        section.put("getLastStop", from);
        section.put("getDepartureStop", from);
        section.put("getArrivalStop", to);
        section.put("getName", "Walk");
        section.put("getDistance", 1800);
        section.put("getDuration", 25);
        section.put("getType", TalnolorDataTypes.IVGisType.WALK);
        section.put("isVisible", true);
        section.put("getAttributes", new AttributeList<Attribute>());
        Map<String, Object> con = new HashMap<>();
        con.put("getDepartureStop", from);
        con.put("getArrivalStop", to);
        // Only the day argument differs between calls, and the checksum test relies on that.
        con.put("getDate", new CalendarDate(day, 0));
        con.put("getDuration", 25);
        con.put("getDistance", 1800);
        con.put("getId", "C-1");
        con.put("getGisType", TalnolorDataTypes.ConnectionGisType.WALKONLY);
        con.put("getSectionCount", 1);
        con.put("getSection", fake(IvGisObject.class, section));
        return fake(Connection.class, con);
    }

    @Test
    public void connectionReadsBackEqual() {
        // The fake goes out to JSON and comes back as the app's own connection type.
        String written = GsonFactory.serializeConnection(walk(0));
        Connection read = GsonFactory.parseConnection(written);

        // A copy of a stored connection writes its computed checksums too, and reads back the same.
        String copied = new JsonConnection(read).toString();
        // The copy's text, parsed and copied once more, must not change, so the written checksums
        // read back unchanged.
        assertEquals(copied, new JsonConnection(GsonFactory.parseConnection(copied)).toString());
        // Both reads must also be equal as connections.
        assertEquals(read, GsonFactory.parseConnection(copied));
        assertEquals("C-1", read.getId());
        assertEquals(25, read.getDuration());
        assertEquals(TalnolorDataTypes.ConnectionGisType.WALKONLY, read.getGisType());
        assertEquals(new CalendarDate(0, 0), read.getDate());
        assertEquals("Flughafen", read.getArrivalStop().getLocation().getName());
        assertEquals(1, read.getSectionCount());
        ConnectionSection walk = read.getSection(0);
        // The section's type survives the round, so it comes back as an IvGisObject.
        assertTrue(walk instanceof IvGisObject);
        assertEquals(TalnolorDataTypes.IVGisType.WALK, ((IvGisObject) walk).getType());
        assertEquals(1030, walk.getArrivalStop().getArrivalTime());
        // walk never sets an error type, yet the parsed connection reports OK.
        assertEquals(TalnolorDataTypes.ConnectionErrorType.OK, read.getErrorType());
        // No tariff was given, so none is read back.
        assertNull(read.getTariff());
    }

    @Test
    public void checksumKeepsTheDayUnlessAnyDay() {
        // The two connections differ only in their day.
        Connection today = GsonFactory.parseConnection(GsonFactory.serializeConnection(walk(0)));
        Connection tomorrow = GsonFactory.parseConnection(GsonFactory.serializeConnection(walk(1)));

        // The plain checksum and equals both take the day into account.
        assertNotEquals(today.getChecksum(), tomorrow.getChecksum());
        assertNotEquals(today, tomorrow);
        // The any-day checksum ignores the day, so today's and tomorrow's match.
        assertEquals(today.getChecksumAnyDay(), tomorrow.getChecksumAnyDay());
        assertEquals(today.getChecksumAnyDay(), today.getChecksum(TalnolorDataTypes.ConnectionChecksumType.ANYDAY));
        // A checksum the server gave is kept as it is.
        JsonConnection stored = (JsonConnection) GsonFactory.parseConnection(
                GsonFactory.serializeConnection(today).replaceFirst("\\{", "{\"checksum\":\"srv-1\","));
        assertEquals("srv-1", stored.getChecksum());
    }
}
