/*
 * Exposes one eagerly created, stateless instance through INSTANCE.
 */
package app.talnolor;

public final class SharedInstance {
    
    public static final SharedInstance INSTANCE = new SharedInstance();
    
}
