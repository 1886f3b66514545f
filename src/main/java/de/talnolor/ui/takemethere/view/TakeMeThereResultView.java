package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.CircledCountdownView;

import lib.core.data.takeme.TakeMeThereItem;
import lib.core.ui.takeme.view.TakeMeThereResultUpdater;

/**
 * Result view for a take me there route.
 */
public class TakeMeThereResultView extends RelativeLayout implements TakeMeThereItem.Listener {

    /**
     * Counts down the time for the current route.
     */
    public CircledCountdownView countdownView;

    /**
     * Name of the takeMeThere route
     */
    public TextView nameText;

    /**
     * Text shown next to the countdown.
     */
    public TextView resultCountdownText;

    /**
     * Icon for the mode of transportation of the current route.
     */
    public ImageView iconView;

    /**
     * Show the time length.
     */
    public TextView durationText;

    /**
     * Data set for this takeMeThere result view
     */
    public TakeMeThereItem result;

    public ProgressBar progressBar;

    /**
     * Inflates its own layout in the constructor, so every child field below is assigned once the
     * constructor returns.
     */
    public TakeMeThereResultView(final Context context) {
        super(context);

        // Attaches the inflated layout directly to this view; the ids looked up below must exist
        // in that layout or the fields stay null.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_takeme_result, this, true);

        nameText = (TextView) findViewById(de.talnolor.common.R.id.text_takemethere_name);
        resultCountdownText = (TextView) findViewById(de.talnolor.common.R.id.text_takemethere_result_countdown);
        iconView = (ImageView) findViewById(de.talnolor.common.R.id.image_takemethere_icon);
        countdownView = (CircledCountdownView) findViewById(de.talnolor.common.R.id.icon_takemethere_result_countdown);
        durationText = (TextView) findViewById(de.talnolor.common.R.id.text_takemethere_result_duration);
        progressBar = (ProgressBar) findViewById(de.talnolor.common.R.id.takemethere_result_progress);
    }

    /**
     * Set a new data object for this instance
     *
     * @param result the new result
     */
    public void setData(TakeMeThereItem result) {
        this.result = result;
        // Refreshing the children is posted to this view's message queue instead of done inline,
        // so it runs later on the UI thread and reads whatever result is set at that time.
        post(new TakeMeThereResultUpdater(this));
    }
}
