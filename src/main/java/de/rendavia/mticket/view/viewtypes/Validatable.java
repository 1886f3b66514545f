package de.rendavia.mticket.view.viewtypes;

/**
 * Interface for ViewType related classes, which can be validated
 */
public interface Validatable {

    /**
     * @return If the element is valid
     */
    boolean isValid();

}
