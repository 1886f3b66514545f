/*
 * Sending side of a channel. send suspends through a Continuation, while trySend_JP2dKIU and offer
 * try without suspending. close and isClosedForSend govern shutdown, and invokeOnClose registers a
 * handler.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface SendChannel<E> {
  SendClause<E, SendChannel<E>> getOnSend();

  void invokeOnClose(Function1<? super Throwable, Unit> handler);

  boolean isClosedForSend();

  Object trySend_JP2dKIU(E element);

  boolean offer(E element);

  Object send(E element, Continuation<? super Unit> continuation);

  boolean close(Throwable throwable);
}
