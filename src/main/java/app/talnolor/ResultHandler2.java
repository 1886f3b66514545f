/*
 * Abstract handler that takes a context and a result; its type parameters appear in no method
 * signature.
 */
package app.talnolor;

public abstract class ResultHandler2<T, R> {
    public abstract void handle(HandlerContext context, HandlerResult result);
}
