/*
 * Empty marker interface that declares no methods.
 */
package app.talnolor;

public interface TaggingInterface {
}
