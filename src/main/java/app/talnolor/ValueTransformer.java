/*
 * Conditional operation that yields null when the owner's condition holds and
 * TariffUtils2.conditionFalse when it does not.
 */
package app.talnolor;

public final class ValueTransformer extends LinkedNode.ConditionalOp {
    public final QueueOwner owner;

    public ValueTransformer(QueueNode restrictionsUi, QueueOwner owner) {
        super(restrictionsUi);

        this.owner = owner;
    }

    @Override
    public final Object transform(Object o) {
        // The cast fails for arguments that are not LinkedNode, but the node itself is never used.
        LinkedNode node = (LinkedNode) o;
        boolean forceShow = owner.checkCondition();
        return forceShow ? null : TariffUtils2.conditionFalse;
    }
}
