/*
 * Wraps a single auto-complete text field, inflated from a layout, as the view a dialog shows. The
 * progress bar in that layout is hidden on creation. When the field gains focus, the window handed
 * in through setWindow is switched to resize for the keyboard and keep it visible. As a dialog
 * controller, the view supplies itself as the dialog content, and puts the caret at the end of the
 * text when the dialog is shown.
 */
package de.rendavia.mticket.view.edittext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.rendavia.mticket.view.viewtypes.ViewTypeDialog;
import de.tickeos.mobile.android.R;

public class BaseEditText extends RelativeLayout
        implements View.OnFocusChangeListener, ViewTypeDialog.DialogController {

    private EosAutoCompleteTextView autoCompleteView;

    private Window window;

    public BaseEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.tickeos_autocomplete, this, true);

        // The progress bar is part of the shared layout and is hidden as soon as the view is
        // built.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.tickeos_dialog_progress);
        // disable progress bar
        progressBar.setVisibility(View.GONE);

        autoCompleteView = (EosAutoCompleteTextView) findViewById(R.id.tickeos_autocomplete_view);
        autoCompleteView.setOnFocusChangeListener(this);
    }

    public void setInputType(int inputType) {
        autoCompleteView.setInputType(inputType);
    }


    // while the field has focus, keep the keyboard visible and resize the window
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The soft input mode is changed only after setWindow has been called; before that, focus
        // changes have no effect.
        if (hasFocus && window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Despite its name, this replaces the whole text with the message and moves the caret to the
     * end of it.
     */
    @Override
    public void setErrorText(String message) {
        autoCompleteView.setText(message);
        autoCompleteView.setSelection(autoCompleteView.getText().length());
    }

    public String getText() {
        return autoCompleteView.getText().toString();
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public AutoCompleteTextView getAutoCompleteView() {
        return autoCompleteView;
    }

    public void setHint(String hint) {
        autoCompleteView.setHint(hint);
    }

    @Override
    public void onShown() {
        autoCompleteView.setSelection(autoCompleteView.getText().length());
    }

    @Override
    public View getView() {
        return this;
    }
}
