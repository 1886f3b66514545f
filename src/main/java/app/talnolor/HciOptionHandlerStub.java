package app.talnolor;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Captures the generic type HciOptionHandler<String> for runtime lookup.
 */
class HciOptionHandlerStub extends TypeCapture<HciOptionHandler<String>> {
    public HciOptionHandlerStub() {
    }
}
