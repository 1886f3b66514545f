/*
 * Reports whether a fetch succeeded and gives the NodeList body it returned.
 */
package app.talnolor;

public interface DataSource {
    boolean isSuccessful();

    NodeList getBody();
}
