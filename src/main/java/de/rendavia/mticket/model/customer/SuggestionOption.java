package de.rendavia.mticket.model.customer;

/**
 * One corrected value of a suggestion: the field of a section of the customer data and its value.
 */
public class SuggestionOption {

    private String section;
    private String field;
    private String value;

    public String getSection() {
        return section;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
