/*
 * Names ValueHolder.Client under its own type and adds no members.
 */
package app.talnolor;

public interface RequestHandle extends ValueHolder.Client {
}
