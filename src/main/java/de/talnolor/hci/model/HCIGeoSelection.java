/*
 * Declares a model type with no members of its own.
 */
package de.talnolor.hci.model;

public class HCIGeoSelection {
}
