/*
 * Builds a one-field search module. The constructor inflates the layout and then sets up the text
 * field as a single-line search input with a search icon. The IME search action goes to a
 * SearchEditorAction, and a click on the field goes to a ViewClickListener with code 3. A voice
 * button is shown only when voice input is available.
 */
package de.talnolor.home.view;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.ViewClickListener;
import app.talnolor.CategoryClickListener;
import app.talnolor.SearchHandler;
import app.talnolor.SearchEditorAction;

public class HomeModuleOneFieldSearchView extends HomeModuleView {

    public @Nullable ErasableEditText inputView;
    public @Nullable SearchHandler searchHandler;

    public HomeModuleOneFieldSearchView(FragmentActivity hostActivity) {
        super(hostActivity, null, 0);
        inflateLayout(R.layout.haf_view_home_module_one_field_search);
        initInput();
    }

    private void initInput() {
        // The input view and its editText are used without a null check, so the layout must
        // contain input_view.
        inputView = contentView.findViewById(R.id.input_view);
        ViewUtils.setDrawableLeft(inputView.editText, R.drawable.haf_ic_search);
        inputView.editText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.haf_large));
        inputView.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line mode is needed so that the IME offers the search action instead of inserting
        // a new line.
        inputView.editText.setSingleLine();
        inputView.editText.setOnEditorActionListener(new SearchEditorAction(this));
        inputView.editText.setOnClickListener(new ViewClickListener(this, 3));

        final @Nullable View voiceButton = contentView.findViewById(R.id.button_location_voice);
        // The voice button is shown or hidden by voice input availability, but it gets its
        // listener whenever it exists.
        ViewUtils.setVisible(voiceButton, AppUtils.isVoiceInputAvailable(getContext()));
        final @NonNull OnClickListener onClickListener = new CategoryClickListener(this, 7);
        if (voiceButton != null) {
            voiceButton.setOnClickListener(onClickListener);
        }
    }

}
