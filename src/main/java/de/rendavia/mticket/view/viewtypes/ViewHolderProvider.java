package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.view.FieldHandler;

/**
 * Interface for classes which provide a {@link FieldHandler}.
 */
public interface ViewHolderProvider {

    /**
     * @return The configured {@link FieldHandler}
     */
    FieldHandler getFieldHandler();
}
