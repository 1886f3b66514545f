package de.talnolor.hci.model;

/**
 * Result of the SearchOnTrip method; it carries the same connections, scroll contexts and common data as a
 * trip search result.
 */
public class HCIServiceResult_SearchOnTrip extends HCIServiceResult_TripSearch {
}
