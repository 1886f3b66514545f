/*
 * Enumerates usage states, from unknown and unused through in-use to ended, canceled or not
 * assignable.
 */
package app.talnolor;

public enum UsageStatus {

    UNKNOWN,

    NOT_USED,

    IN_USE,

    USAGE_ENDED,

    USAGE_ENDED_AND_PRICE_AVAILABLE,

    USAGE_CANCELED,

    USAGE_NOT_ASSIGNABLE;
}
