/*
 * Creates a stream converter for a given type token, using the supplied Gson2 instance.
 */
package app.talnolor;

public interface ProviderFactory {
    <T> StreamConverter<T> create(Gson2 gson, TypeToken2<T> type);
}
