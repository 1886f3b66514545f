/*
 * Lets several threads agree on one decision: the first value installed in _consensus by
 * compare-and-set wins, and every later read sees it. resolve proposes a value only while the
 * field is still undecided, settles it through decide, then passes the agreed decision to publish.
 */
package app.talnolor;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class Consensus<T> extends AtomicDescriptor {
  public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
      Consensus.class, Object.class, "_consensus");

  private volatile Object _consensus = AtomicMarkers.NO_DECISION;

  public final Object decide(Object newValue) {
    Object valueBeforeUpdate;

    valueBeforeUpdate = _consensus;
    if (valueBeforeUpdate != AtomicMarkers.NO_DECISION) {
      return valueBeforeUpdate;
    }
    // If another thread wins the race, this compare-and-set fails without error. Rereading the
    // field then returns that thread's value, so every caller gets the same result.
    CONSENSUS_UPDATER.compareAndSet(this, AtomicMarkers.NO_DECISION, newValue);

    valueBeforeUpdate = _consensus;
    return valueBeforeUpdate;
  }

  public abstract void publish(T value, Object consensus);

  public long getDefaultValue() {
    return 0L;
  }

  public abstract Object propose(T value);

  @Override
  public final Object resolve(Object value) {
    Object decision = _consensus;
    if (decision == AtomicMarkers.NO_DECISION) {
      decision = decide(propose((T) value));
    }
    // publish runs on every resolve call, including calls that found the decision already made,
    // and always receives the agreed value rather than this caller's proposal.
    publish((T) value, decision);
    return decision;
  }

  @Override
  public final Consensus<?> getSelf() {
    return this;
  }

  public final Object getConsensus() {
    return _consensus;
  }

  public final boolean isDecided() {
    return _consensus != AtomicMarkers.NO_DECISION;
  }
}
