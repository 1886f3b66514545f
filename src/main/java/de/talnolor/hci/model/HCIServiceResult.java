package de.talnolor.hci.model;

/**
 * Base of every service result (HCIServiceResult_&lt;method&gt;); a result arrives in an
 * {@link HCIServiceResultFrame} whose method tells which subclass the JSON holds.
 */
public abstract class HCIServiceResult {
}
