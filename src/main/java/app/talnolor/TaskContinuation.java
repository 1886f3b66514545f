/*
 * Generic interface with two type parameters and no methods.
 */
package app.talnolor;

public interface TaskContinuation<TResult, TContinuationResult> {
}
