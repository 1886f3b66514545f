package de.talnolor.hci.model;

/**
 * Request of the PartialSearch method: a trip search over part of a connection, with the same
 * fields as {@link HCIServiceRequest_TripSearch}.
 */
public class HCIServiceRequest_PartialSearch extends HCIServiceRequest_TripSearch {
}
