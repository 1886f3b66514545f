package app.talnolor;

/**
 * A ticket seller the app hands purchases to (BuyTicketHandler: the app's own
 * ACTION_BUY_TICKET). It follows the lifecycle of the screen that uses it and buys a ticket
 * with the arguments that screen passes (the activity first).
 */
public abstract class TicketingProvider {

    public abstract void buyTicket(Object... args);

    public abstract void initialize();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();
}
