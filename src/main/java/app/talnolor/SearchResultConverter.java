/*
 * Turns the response of a one-field search into concrete requests: ConnectionRequestParams for
 * connections and StationBoardQuery for departure or arrival boards. Each sub-request refers to
 * locations by index into the common location list, and a shared LocationConverter resolves those
 * indices. Every request built from one result gets the same date and the same departure flag.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIOneFieldSearchRequest;
import de.talnolor.hci.model.HCIOneFieldSearchRequestType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_OneFieldSearch;

import java.util.LinkedList;
import java.util.List;

/**
 * Konverter für die Ergebnisse der Suchanfragen
 */
public final class SearchResultConverter {
    /**
     * Reused for every location this instance converts.
     */
    public final LocationConverter converter = new LocationConverter();

    /**
     * Konvertiere das Ergebnis der OneField-Suche in eine Liste mit verschiedenen Anfragen an den Client.
     *
     * @param result Das zu konvertierende Ergebnis.
     * @return Eine Liste von Anfragen, bei denen es sich entweder um eine {@link StationBoardQuery} oder
     * um eine {@link ConnectionRequestParams} handelt.
     */
    @NonNull
    public final LinkedList parseOneFieldSearch(final HCIResult result) {
        final LinkedList requests = new LinkedList<>();
        // Exactly one service result is accepted; none or several give an empty list. The other
        // early returns do the same, so callers always get a list, possibly empty.
        if (result == null || result.getSvcResL().size() != 1) {
            return requests;
        }

        final HCIServiceResultFrame resultFrame = result.getSvcResL().get(0);
        if (!(resultFrame.getRes() instanceof HCIServiceResult_OneFieldSearch)) {
            return requests;
        }

        final HCIServiceResult_OneFieldSearch searchResult = (HCIServiceResult_OneFieldSearch) resultFrame.getRes();
        if (searchResult.getCommon() == null) {
            return requests;
        }

        List<HCILocation> locations = searchResult.getCommon().getLocL();

        CalendarDate date;
        // Date and time are used only when both are present. Otherwise the current time is used,
        // so a date without a time still falls back to now.
        if (searchResult.getOutDate() != null && searchResult.getOutTime() != null) {
            date = HciUtils.parseDate(searchResult.getOutDate()).withTime(HciUtils.parseTime(searchResult.getOutTime()));
        } else {
            date = new CalendarDate();
        }

        for (HCIOneFieldSearchRequest subRequest : searchResult.getReqL()) {
            // DEP in the result's out mode means departure; any other value, null included, means
            // arrival.
            boolean departureMode = HCILocationDataType.DEP.equals(searchResult.getOutMode());

            if (HCIOneFieldSearchRequestType.CON.equals(subRequest.getType())) {
                // A connection needs at least one arrival and one departure reference, otherwise
                // the sub-request is skipped.
                if (subRequest.getArrLocRefL().size() == 0 || subRequest.getDepLocRefL().size() == 0) {
                    continue;
                }

                Location[] vias = null;

                // The same via array is assigned to every request built from this sub-request.
                if (subRequest.getViaLocRefL() != null) {
                    vias = new Location[subRequest.getViaLocRefL().size()];

                    for (int i = 0; i < subRequest.getViaLocRefL().size(); i++) {
                        vias[i] = converter.convert(searchResult.getCommon(), locations.get(subRequest.getViaLocRefL().get(i)));
                    }
                }

                // Every arrival/departure pair becomes one request: 2 arrivals and 3 departures
                // give 6 ConnectionRequestParams. Both locations are converted again for each
                // pair.
                for (int arrIdx : subRequest.getArrLocRefL()) {
                    for (int depIdx : subRequest.getDepLocRefL()) {
                        Location destination = converter.convert(searchResult.getCommon(), locations.get(arrIdx));
                        Location origin = converter.convert(searchResult.getCommon(), locations.get(depIdx));

                        ConnectionRequestParams requestParams = new ConnectionRequestParams(origin, destination, date, departureMode);

                        if (vias != null) {
                            requestParams.vias = vias;
                        }

                        requests.add(requestParams);
                    }
                }
            } else if (HCIOneFieldSearchRequestType.STB_DEP.equals(subRequest.getType())) {
                // Departure boards give one query per departure reference.
                if (subRequest.getDepLocRefL().size() == 0) {
                    continue;
                }

                for (int depIdx : subRequest.getDepLocRefL()) {
                    Location station = converter.convert(searchResult.getCommon(), locations.get(depIdx));

                    requests.add(new StationBoardQuery(station, date, departureMode));
                }
            } else if (HCIOneFieldSearchRequestType.STB_ARR.equals(subRequest.getType())) {
                // The guard checks the arrival list that is iterated below.
                if (subRequest.getArrLocRefL().size() == 0) {
                    continue;
                }

                for (int arrIdx : subRequest.getArrLocRefL()) {
                    Location station = converter.convert(searchResult.getCommon(), locations.get(arrIdx));

                    requests.add(new StationBoardQuery(station, date, departureMode));
                }
            }
        }

        return requests;
    }
}
