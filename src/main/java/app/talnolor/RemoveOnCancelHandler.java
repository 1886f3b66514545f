/*
 * When cancelled, removes the stored node from its linked list. invoke adapts that call to a
 * function that returns Unit.
 */
package app.talnolor;

public final class RemoveOnCancelHandler extends CancellationHandler {
  public final LinkedListNode continuation;

  public RemoveOnCancelHandler(LinkedListNode continuation) {
    this.continuation = continuation;
  }

  @Override
  public final void onCancel(Throwable cause) {
    continuation.remove();
  }

  @Override
  public final Object invoke(Object cause) {
    // The argument is cast to Throwable before being handed to onCancel; the Unit instance is
    // returned only to satisfy the function signature.
    onCancel((Throwable) cause);
    return UnitValue.INSTANCE;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("RemoveOnCancel[");
    builder.append(continuation);
    builder.append(']');
    return builder.toString();
  }
}
