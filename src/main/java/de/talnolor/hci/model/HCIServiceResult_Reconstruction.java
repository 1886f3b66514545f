package de.talnolor.hci.model;

/**
 * Result of the Reconstruction method; it carries the same connections, scroll contexts and common data as a
 * trip search result.
 */
public class HCIServiceResult_Reconstruction extends HCIServiceResult_TripSearch {
}
