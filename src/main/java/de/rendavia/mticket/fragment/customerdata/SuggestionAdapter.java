package de.rendavia.mticket.fragment.customerdata;

import android.content.Context;
import android.widget.ArrayAdapter;

import de.rendavia.mticket.model.customer.SuggestionDialogData;

/**
 * The list of the suggestion dialog of CustomerDataFragment: one row (the label) per suggestion.
 */
class SuggestionAdapter extends ArrayAdapter<SuggestionDialogData.Suggestion> {

    SuggestionAdapter(Context context, SuggestionDialogData data) {
        super(context, android.R.layout.simple_list_item_1);
        setItems(data);
    }

    /** Replaces the rows with the suggestions of the given data. */
    void setItems(SuggestionDialogData data) {
        clear();
        addAll(data.getSuggestions());
    }

    SuggestionDialogData.Suggestion getSuggestion(int position) {
        return getItem(position);
    }
}
