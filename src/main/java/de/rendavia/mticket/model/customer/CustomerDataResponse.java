package de.rendavia.mticket.model.customer;

import de.rendavia.mticket.model.price.ValidationError;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's answer to saving customer data (CustomerUpdateRequest): whether it was taken,
 * the field errors when it was not, address suggestions to choose from, a message to show, and
 * the credentials of an account the registration created.
 */
public class CustomerDataResponse {

    private boolean success;
    private boolean registration_complete;
    private List<ValidationError> errors;
    private SuggestionDialogData suggestion;
    private String message;
    private String username;
    private String password;

    public boolean isSuccessful() {
        return success;
    }

    /** Whether the answer carries customer data to choose from (a suggestion). */
    public boolean hasCustomerData() {
        return suggestion != null;
    }

    public SuggestionDialogData getSuggestionData() {
        return suggestion;
    }

    public List<ValidationError> getErrors() {
        return errors != null ? errors : new ArrayList<ValidationError>();
    }

    public boolean isRegistrationComplete() {
        return registration_complete;
    }

    /** Whether a message has to be shown before going on. */
    public boolean needsDialog() {
        return message != null && !message.trim().isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
