/*
 * An empty marker interface; implementing it gives a type, not behaviour.
 */
package app.talnolor;

public interface Tag
{
}
