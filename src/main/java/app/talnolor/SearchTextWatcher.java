package app.talnolor;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final TrainSearchRequestFragment owner;

    public SearchTextWatcher(TrainSearchRequestFragment trainSearchRequestFragment) {
        this.owner = trainSearchRequestFragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.owner.requestParams.setName(charSequence.toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
