package app.talnolor;

/**
 * The part of a journey to which a journey property (an attribute, an operation day, a line name,
 * ...) is restricted, e.g. a range of its stops. A property without a restriction holds for the
 * whole journey.
 */
public interface PropertyRestriction {
}
