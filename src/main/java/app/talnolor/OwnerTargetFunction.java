/*
 * Chained condition that passes, by returning null, only while the booking job's current target is
 * this same object by reference; otherwise it returns TariffUtils2.conditionFalse.
 */
package app.talnolor;

public final class OwnerTargetFunction extends ChainedFunction.Base {

    public final BookingJob owner;

    public final Object target;

    public OwnerTargetFunction(ChainedFunction parent, BookingJob owner, Object target) {
        super(parent);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object apply(Object request) {
        boolean isActiveTarget = owner.getCurrentTarget() == target;
        return isActiveTarget ? null : TariffUtils2.conditionFalse;
    }
}
