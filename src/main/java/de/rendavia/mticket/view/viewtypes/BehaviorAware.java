package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.view.behavior.ViewBehavior;

/**
 * An interface for {@link ViewType} classes which support a configurable behavior.
 */
public interface BehaviorAware {

    /**
     * Set the behavior of the {@link ViewType}.
     *
     * @param behavior The behavior the {@link ViewType} should have
     */
    void setBehavior(final ViewBehavior behavior);

}
