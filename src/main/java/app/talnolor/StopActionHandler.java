package app.talnolor;

/**
 * A journey screen whose stops may be taken as the planner's departure or arrival.
 */
public interface StopActionHandler {

    boolean isUseAsDepartureEnabled();

    boolean isUseAsArrivalEnabled();
}
