/*
 * Completion record pairing the Throwable that ended a computation with a handled flag whose
 * starting value comes from the constructor.
 */
package app.talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Holds the cause of an exceptional completion.
 *
 */
public class CompletedExceptionally {
  private volatile int _handled; // 0 - new, 1 - handled
  
  /**
   * Gives atomic compare-and-set access to _handled; newUpdater accepts only a volatile int field,
   * so that type must stay.
   */
  public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");

  public final Throwable cause;

  public final boolean isHandled() {
    return _handled != 0;
  }

  public CompletedExceptionally(boolean handled, Throwable cause) { 
    super();
    this.cause = cause;
    this._handled = handled ? 1 : 0;
  }

  /**
   * Prints the runtime class's simple name with the cause in brackets, for example
   * CompletedExceptionally[java.io.IOException].
   */
  public String toString() { return getClass().getSimpleName() + '[' + cause + ']'; }
}
