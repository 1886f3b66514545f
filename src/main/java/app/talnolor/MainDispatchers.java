/*
 * Picks the Delay used for main-dispatcher timing once, when the class loads. The default executor
 * is used unless the kotlinx.coroutines.main.delay system property parses as true; in that case
 * the loaded main dispatcher is used if it implements Delay.
 */
package app.talnolor;

public final class MainDispatchers {

    public static final Delay MAIN_DISPATCHER;

    static {
        // reading the field initializes its class first
        int propsValue = CoroutineSystemProps.value;
        String delayProperty = null;
        try {
            delayProperty = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            // property not readable, treated as unset
        }

        Delay delay;
        // parseBoolean ignores case, so "TRUE" also selects the main dispatcher; a missing or
        // unreadable property counts as false.
        if (delayProperty != null ? !Boolean.parseBoolean(delayProperty) : true) {
            delay = DefaultExecutor.g;
        } else {
            Dispatchers dispatchers = Dispatchers.a;
            MainCoroutineDispatcher main = MainDispatcherLoader.a;
            main.o();
            delay = !(main instanceof Delay) ? DefaultExecutor.g : (Delay) main;
        }

        MAIN_DISPATCHER = delay;
    }
}
