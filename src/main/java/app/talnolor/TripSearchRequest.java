package app.talnolor;

import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

/**
 * Adds no members. It only ties the trip search request type to HciRequest and RequestOptions, so
 * the request mapping fills its locations and options.
 */
public final class TripSearchRequest extends HCIServiceRequest_TripSearch implements HciRequest, RequestOptions {
}
