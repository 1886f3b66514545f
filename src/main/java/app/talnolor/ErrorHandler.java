/*
 * Abstract linked node that is also a function from Throwable to EmptyResult; subclasses supply
 * handleError.
 */
package app.talnolor;

public abstract class ErrorHandler extends LinkedNode implements SingleArgFunction<Throwable, EmptyResult>
{
    public abstract void handleError(Throwable throwable);
}
