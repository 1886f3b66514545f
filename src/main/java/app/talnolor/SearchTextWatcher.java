/*
 * Copies the search field's text into the owning fragment's request name as the user types.
 */
package app.talnolor;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final TrainSearchRequestFragment owner;

    public SearchTextWatcher(TrainSearchRequestFragment trainSearchRequestFragment) {
        this.owner = trainSearchRequestFragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change writes the full current text, so the name follows the field;
        // owner.requestParams must be non-null.
        this.owner.requestParams.setName(s.toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
