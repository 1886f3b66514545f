/*
 * Holds the validation errors of a response. hasErrors is true only for a non-null, non-empty
 * list, while getErrors may return null.
 */
package de.rendavia.mticket.model.linkexternal;

import de.rendavia.mticket.model.price.ValidationError;

import java.util.List;

public class ErrorHolder {

    private List<ValidationError> errors;

    public List<ValidationError> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        return errors != null && errors.size() > 0;
    }

}
