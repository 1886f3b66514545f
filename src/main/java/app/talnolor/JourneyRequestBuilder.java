/*
 * Turns a JourneyQuery into an HCIRequest for three lookups: journeys in a rectangle, journeys
 * matching an input text, and journeys around a point. Each builder first throws
 * IllegalArgumentException if its required field is missing. It then copies the optional query
 * values into a service request object, leaving unset whatever the query does not give, and hands
 * that object with its service method to createRequest. The two geographic builders both use the
 * journey geo-position method, one with a rectangle and one with a ring.
 */
package app.talnolor;

import android.text.TextUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIJourneyTrainPosMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.LinkedList;

public final class JourneyRequestBuilder extends HciRequestBuilder {
    public final TariffFactory lock;

    public JourneyRequestBuilder(String version, String language, HciInterfaceAuthentication authentication, HciInterfaceConfiguration configuration, HciInterfaceClient client) {
        super(version, language, authentication, configuration, client);
        lock = new TariffFactory();
    }

    public final HCIRequest buildJourneyGeoPosRequest(JourneyQuery options) {
        if (options.boundingBox == null) {
            throw new IllegalArgumentException("bounding box must not be null");
        }

        HCIServiceRequest_JourneyGeoPos config = new HCIServiceRequest_JourneyGeoPos();
        // The bounding box becomes the request rectangle; time and date below both come from the
        // same CalendarDate, or neither is sent.
        config.setRect(HciUtils.toHciRect(options.boundingBox));

        CalendarDate date = options.date;

        if (date != null) {
            config.setTime(HciUtils.toHciTime(date));
            config.setDate(HciUtils.toHciDate(date));
        }

        int count = options.maxJourneys;
        // Zero or a negative count leaves the maximum unset rather than asking for no journeys.
        if (count > 0) {
            config.setMaxJny(count);
        }

        Journey journey = options.journey;
        Connection connection = options.connection;
        String products = options.getProducts();
        String stations = options.stations;

        boolean filterJourneys = true;

        // The filter list is built only if a journey, a connection, products or stations are
        // given, so a line or attribute filter on its own is not sent.
        if (connection != null || journey != null || (!TextUtils.isEmpty(products)) || (!TextUtils.isEmpty(stations))) {

            LinkedList<HCIJourneyFilter> filters = new LinkedList<>();

            // Only one of the journey, connection and stations filters is added, in that order of
            // precedence. A journey or connection also clears filterJourneys, which suppresses the
            // product filter. Example: a journey and products both set yield just the journey-id
            // filter, plus any line or attribute filter.
            if (journey != null) {
                HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
                jnyFltr.setType(HCIJourneyFilterType.JID);
                jnyFltr.setMode(HCIJourneyFilterMode.INC);
                jnyFltr.setValue(journey.getHandle().getData());
                filters.add(jnyFltr);

                filterJourneys = false;
            } else if (connection != null) {
                HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
                jnyFltr.setType(HCIJourneyFilterType.CTX_RECON);
                jnyFltr.setMode(HCIJourneyFilterMode.INC);
                jnyFltr.setValue(connection.getReconstructionKey());
                filters.add(jnyFltr);

                filterJourneys = false;
            } else if (!TextUtils.isEmpty(stations)) {
                HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
                jnyFltr.setType(HCIJourneyFilterType.STATIONS);
                jnyFltr.setMode(HCIJourneyFilterMode.INC);
                jnyFltr.setValue(stations);
                filters.add(jnyFltr);
            }

            if (filterJourneys && !TextUtils.isEmpty(products)) {
                HCIJourneyFilter prdFltr = new HCIJourneyFilter();
                prdFltr.setType(HCIJourneyFilterType.PROD);
                // Products are sent in bit mode, unlike the other filters, which include matching
                // values.
                prdFltr.setMode(HCIJourneyFilterMode.BIT);
                prdFltr.setValue(products);
                filters.add(prdFltr);
            }

            if (!TextUtils.isEmpty(options.lineFilter)) {
                HCIJourneyFilter lineFltr = new HCIJourneyFilter();
                lineFltr.setType(HCIJourneyFilterType.LINE);
                lineFltr.setMode(HCIJourneyFilterMode.INC);
                lineFltr.setValue(options.lineFilter);
                filters.add(lineFltr);
            }

            if (!TextUtils.isEmpty(options.attributeFilter)) {
                HCIJourneyFilter attrFltr = new HCIJourneyFilter();
                attrFltr.setType(HCIJourneyFilterType.ATTRJ);
                attrFltr.setMode(HCIJourneyFilterMode.INC);
                attrFltr.setValue(options.attributeFilter);
                filters.add(attrFltr);
            }

            // The request gets the filters in the order journey, connection or stations, then
            // products, line and attributes.
            config.setJnyFltrL(filters);
        }

        // look for per size and per step to enable movement updates
        int per_size = options.perSize;
        int per_step = options.perStep;

        // Both values must be positive; if either is zero or negative, neither is sent.
        if ((per_size > 0) && (per_step > 0)) {
            config.setPerSize(per_size);
            config.setPerStep(per_step);
        }

        TalnolorDataTypes.ZugPosMode zugPosMode = options.zugPosMode;
        // Each position mode maps to the HCI mode of the same name; null or any other mode leaves
        // the train position mode unset.
        if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.CALC);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_REPORT) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.CALC_REPORT);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT_START);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.CALC_ONLY) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.CALC_ONLY);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY);
        } else if (zugPosMode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS) {
            config.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY_WITH_STOPS);
        }
        return createRequest(config, HCIServiceMethod.JOURNEY_GEO_POS);
    }

    public final HCIRequest buildJourneyMatchRequest(JourneyQuery options) {
        // The input text is required; date and time follow only when a date is given, and each can
        // be dropped by its own omit flag.
        if (options.getInput() == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIServiceRequest_JourneyMatch match = new HCIServiceRequest_JourneyMatch();
        match.setInput(options.getInput());

        CalendarDate calendarDate = options.date;

        if (calendarDate != null) {
            if (!options.omitTime) {
                match.setTime(HciUtils.toHciTime(calendarDate));
            }
            if (!options.omitDate) {
                match.setDate(HciUtils.toHciDate(options.date));
            }
        }
        // The station number is sent as extId only when the location has a non-empty name;
        // concatenation with "" turns, e.g., 1234 into "1234".
        if (options.location != null && !TextUtils.isEmpty(options.location.getName())) {
            match.setExtId(options.location.getStationNumber() + "");
        }
        // Here the attribute filter goes out as a UIC-type filter and is added for any non-null
        // value, empty included, whereas the geo-position request uses the attribute type and
        // skips empty values.
        if (options.attributeFilter != null) {
            HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
            jnyFltr.setMode(HCIJourneyFilterMode.INC);
            jnyFltr.setType(HCIJourneyFilterType.UIC);
            jnyFltr.setValue(options.attributeFilter);
            match.getJnyFltrL().add(jnyFltr);
        }
        // Products become a bit-mode filter only when they are non-null and non-empty.
        if (options.getProducts() != null && options.getProducts().length() > 0) {
            HCIJourneyFilter prdFltr = new HCIJourneyFilter();
            prdFltr.setType(HCIJourneyFilterType.PROD);
            prdFltr.setMode(HCIJourneyFilterMode.BIT);
            prdFltr.setValue(options.getProducts());
            match.getJnyFltrL().add(prdFltr);
        }
        return createRequest(match, HCIServiceMethod.JOURNEY_MATCH);
    }


    public final HCIRequest buildGeoRingRequest(JourneyQuery options) {
        Location location = options.location;

        // The location is required; its geo point gives the ring's center.
        if (location == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIGeoRing ring = new HCIGeoRing();

        // A positive radius replaces the initial -1 maximum distance below: radius 500 sends 500,
        // while 0 or less keeps -1.
        int radius = options.radius;

        // do not limit if we weren't given a radius
        ring.setMaxDist(-1);
        HCICoord center = new HCICoord();
        // X takes the longitude and Y the latitude, both as E6 integers, e.g. 13.405° becomes
        // 13405000.
        center.setX(location.requireGeoPoint().getLongitudeE6());
        center.setY(location.requireGeoPoint().getLatitudeE6());
        ring.setCCrd(center);

        if (radius > 0) {
            ring.setMaxDist(radius);
        }
        HCIServiceRequest_JourneyGeoPos config = new HCIServiceRequest_JourneyGeoPos();
        // The ring request always asks for at most 15 journeys and sets no date, time or filters.
        config.setMaxJny(15);
        config.setRing(ring);
        return createRequest(config, HCIServiceMethod.JOURNEY_GEO_POS);
    }
}
