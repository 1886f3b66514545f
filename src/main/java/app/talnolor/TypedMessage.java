/*
 * A marker interface with one type parameter and no members.
 */
package app.talnolor;

public interface TypedMessage<MessageType> {
}
