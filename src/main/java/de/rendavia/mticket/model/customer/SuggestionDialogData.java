package de.rendavia.mticket.model.customer;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions the backend offers for entered customer data (e.g. corrected addresses): a
 * title and description for the dialog and the suggestions to choose from.
 */
public class SuggestionDialogData {

    private String title;
    private String description;
    private List<Suggestion> suggestions;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Suggestion> getSuggestions() {
        return suggestions != null ? suggestions : new ArrayList<Suggestion>();
    }

    /** One suggestion: its label and the values it changes. */
    public static class Suggestion {

        private String label;
        private List<SuggestionOption> options;

        public String getLabel() {
            return label;
        }

        public List<SuggestionOption> getOptions() {
            return options != null ? options : new ArrayList<SuggestionOption>();
        }

        @Override
        public String toString() {
            return label != null ? label : "";
        }
    }
}
