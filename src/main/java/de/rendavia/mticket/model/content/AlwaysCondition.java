package de.rendavia.mticket.model.content;

/** The rule of a field without "changeableif": always satisfied. */
public class AlwaysCondition implements Condition {

    @Override
    public boolean isSatisfied() {
        return true;
    }
}
