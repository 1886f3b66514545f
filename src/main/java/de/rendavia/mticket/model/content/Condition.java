package de.rendavia.mticket.model.content;

/** A rule of a form field ("changeableif") that is satisfied or not. */
public interface Condition {

    boolean isSatisfied();
}
