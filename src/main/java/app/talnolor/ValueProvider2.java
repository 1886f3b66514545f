/*
 * Single-method source that returns a ProvidedValue on each request.
 */
package app.talnolor;

public interface ValueProvider2 {

    ProvidedValue getValue();
}
