/*
 * Search-on-trip service request that adds the HciRequest and RequestOptions types and has no
 * members of its own.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;

public final class SearchOnTripRequest extends HCIServiceRequest_SearchOnTrip implements HciRequest, RequestOptions {
}
