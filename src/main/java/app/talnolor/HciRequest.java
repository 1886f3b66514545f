package app.talnolor;

/**
 * A service request of the HCI model as the app builds it: the request types of the app
 * (TripSearchRequest, SearchOnTripRequest) tie their HCI request class to it.
 */
public interface HciRequest {
}
