/*
 * Shows either a loading spinner or a message text inside one inflated layout, with exactly one of
 * the two visible at a time. Construction inflates the layout, gives the text view a shared
 * SafeMovementMethod and starts in progress mode. setProgressMode stores the flag and hands
 * updateMode to AppUtils.runOnUiThread, which sets both visibilities from that flag.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.MainThread;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import app.talnolor.SafeMovementMethod;

public class EmptyAdapterView extends FrameLayout {

    public TextView textView;
    public ProgressBar progressBar;
    public boolean progressMode;

    @MainThread
    public EmptyAdapterView(Context context) {
        super(context);
        initViews();
    }

    @MainThread
    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_empty_adapter, this, true);
        progressBar = findViewById(R.id.list_empty_loading);
        textView = findViewById(R.id.list_empty);
        // The movement method is created on first use and then shared through the static field by
        // every later EmptyAdapterView.
        if (SafeMovementMethod.instance == null) {
            SafeMovementMethod.instance = new SafeMovementMethod();
        }
        textView.setMovementMethod(SafeMovementMethod.instance);
        setProgressMode(true);
    }

    public void setProgressMode(boolean state) {
        progressMode = state;
        // Only the field is set here; updateMode reads it when it runs, so queued updates all
        // apply the most recent flag.
        AppUtils.runOnUiThread(this::updateMode);
    }

    private void updateMode() {
        progressBar.setVisibility(progressMode ? VISIBLE : GONE);
        textView.setVisibility(progressMode ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
