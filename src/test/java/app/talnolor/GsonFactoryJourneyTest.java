/*
 * Builds a journey out of dynamic proxies, writes it with GsonFactory.serializeJourney, reads it
 * back, and checks that writing the copy gives the same text and that single fields survive.
 * sampleJourney nests three proxies, for the journey, its stop list and one stop, each backed by a
 * map keyed by getter name. fake answers any getter not in its map with 0, false or null. STATION
 * and ICON are used both to build the journey and in the assertions.
 */
package app.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TalnolorDataTypes;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A journey with its stops as GsonFactory writes it (request parameters, subscriptions) reads back the same. */
public class GsonFactoryJourneyTest {

    static final Location STATION = Location.deserialize("A=1@O=Hauptbahnhof@X=13369545@Y=52525589@L=8011160@");
    static final StyledProductIcon ICON = new StyledProductIcon("prod_re", "RE", 1, 2, 3, 4, "RE", "RE 5", TalnolorDataTypes.LineStyle.SOLID);

    /** A regional train with one stop (departure 10:05, 10:07 in real time, platform 3) as the program's interfaces give it. */
    static Journey sampleJourney() {
        AttributeList<Attribute> attributes = new AttributeList<>();
        // The section message is restricted to a stop range from 0 to 1; the last assertion reads
        // that upper bound back as to == 1.
        attributes.add(new RangedValue<>(new SectionMessage("FK", "Bicycles carried", 2), new StopRange<>(0, 1, null)));
        AttributeList<OperationDay> days = new AttributeList<>();
        days.add(new PeriodBitfield(new CalendarDate(0, 0), new CalendarDate(2, 0), "101", "not tomorrow"));

        Map<String, Object> stop = new HashMap<>();
        stop.put("getLocation", STATION);
        // Of these times only 1007, the real-time departure, is asserted after the round trip; the
        // others are covered only by the whole-text comparison.
        stop.put("getDepartureTime", 1005);
        stop.put("getRtDepartureTime", 1007);
        stop.put("getArrivalTime", 1003);
        stop.put("getDeparturePlatform", new Platform("3", TalnolorDataTypes.PlatformType.PLATFORM));
        stop.put("hasDeparturePlatformChange", true);
        stop.put("getAttributes", attributes);
        Map<String, Object> stops = new HashMap<>();
        stops.put("getStopCount", 1);
        // fake looks only at the method name, so getStop returns this one stop for any index;
        // getStopCount of 1 keeps readers at index 0.
        stops.put("getStop", fake(Stop.class, stop));
        stops.put("getDate", new CalendarDate(0, 0));
        stops.put("getOperationDays", days);
        Map<String, Object> journey = new HashMap<>();
        journey.put("getName", "RE 5");
        journey.put("getProductClass", 4);
        journey.put("getIcon", ICON);
        journey.put("getDetailStyle", new PolylineColor(ICON));
        journey.put("getOverviewStyle", new PolylineColor(ICON));
        journey.put("getHandle", new TalnolorJourneyHandle("1|4711|0|80|14122026"));
        journey.put("getProblemState", TalnolorDataTypes.ProblemState.INTIME);
        journey.put("getDestination", "Flughafen");
        // Stops are reached only through this nested proxy, so the stop list's own values (date,
        // operation days) are written too.
        journey.put("getAllStops", fake(StopList.class, stops));

        return fake(Journey.class, journey);
    }

    @Test
    public void journeyWithStopsReadsBackEqual() {
        // The first text is written from the proxies, the second from the deserialized journey, so
        // the comparison below checks every field at once.
        String written = GsonFactory.serializeJourney(sampleJourney());
        Journey read = GsonFactory.deserializeJourney(written);

        // Equal text from the proxy journey and from the read copy shows that nothing is lost or
        // altered, including fields not asserted one by one.
        assertEquals(written, GsonFactory.serializeJourney(read));
        assertEquals("RE 5", read.getName());
        assertEquals(ICON, read.getIcon());
        assertEquals(new TalnolorJourneyHandle("1|4711|0|80|14122026"), read.getHandle());
        // The style is compared with the product line comparator rather than equals.
        assertTrue(ProductLine.ProductLineComparator.INSTANCE.areEqualProductLines(new PolylineColor(ICON), read.getDetailStyle()));
        assertEquals(new CalendarDate(0, 0), read.getAllStops().getDate());
        assertEquals("101", read.getAllStops().getOperationDays().get(0).getItem().getBitField());
        Stop readStop = read.getAllStops().getStop(0);
        // Locations are compared by their serialized text, not by equals.
        assertEquals(STATION.serialize(), readStop.getLocation().serialize());
        assertEquals(1007, readStop.getRtDepartureTime());
        assertEquals(new Platform("3", TalnolorDataTypes.PlatformType.PLATFORM), readStop.getDeparturePlatform());
        // No arrival platform was mapped, so fake answered null and the read stop keeps null.
        assertNull(readStop.getArrivalPlatform());
        assertTrue(readStop.hasDeparturePlatformChange());
        assertEquals("Bicycles carried", readStop.getAttributes().get(0).getItem().getText());
        assertEquals(1, ((StopRange<?>) readStop.getAttributes().get(0).getRestriction()).to);
    }

    /** An object of the interface whose getters answer from the map, else 0, false or null. */
    static <T> T fake(Class<T> type, Map<String, Object> values) {
        // The handler matches on method name alone, so overloads share one value and call
        // arguments are ignored.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (values.containsKey(method.getName())) {
                return values.get(method.getName());
            }
            Class<?> r = method.getReturnType();
            // Only int and boolean get primitive defaults; every other unmapped getter gets null,
            // so a getter with another primitive return type must be put in the map.
            return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
        }));
    }
}
