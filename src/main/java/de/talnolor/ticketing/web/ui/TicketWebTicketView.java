package de.talnolor.ticketing.web.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.talnolor.android.R;

import de.talnolor.utils.ViewUtils;

/**
 * Customizable View for displaying loading, error and status responses of a ticket.
 */
public class TicketWebTicketView extends FrameLayout {

    public TextView priceText, titleText, validityBeginText, validityEndText, statusText;
    public ImageView statusImage;
    public ProgressBar progressBar;
    public LinearLayout errorView;

    public TicketWebTicketView(Context context) {
        super(context);
        // The layout is attached to this view, so every findViewById below looks only inside it
        // and may return null if an id is missing from the layout.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_webticket, this, true);

        priceText = findViewById(de.talnolor.common.R.id.ticketweb_price_text);
        titleText = findViewById(de.talnolor.common.R.id.ticketweb_title_text);
        validityBeginText = findViewById(de.talnolor.common.R.id.ticketweb_validity_begin_text);
        validityEndText = findViewById(de.talnolor.common.R.id.ticketweb_validity_end_text);
        statusText = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_text);
        statusImage = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_img);
        progressBar = findViewById(de.talnolor.common.R.id.ticketweb_progressbar);
        errorView = findViewById(de.talnolor.common.R.id.ticketweb_error_view);
    }

    /**
     * Shows or hides the error view.
     *
     * @param state set true if errorView is illustrated.
     */
    public void setError(boolean state) {
        ViewUtils.setVisible(errorView, state);
    }

    /**
     * set ticket-image status.
     * @param resId resource-id of image to illustrate the current status.
     */
    public void setImageTicketStatus(int resId) {
        // Ignores a missing image view and non-positive ids, so 0 or -1 leaves the current image
        // and loading state unchanged.
        if (statusImage != null && resId > 0) {
            ViewUtils.setVisible(statusImage, true);
            // Hides the progress bar, because a set status image ends the loading state.
            setLoading(false);
            statusImage.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }
    }

    /**
     * Show ticket in loading state.
     *
     * @param state true if the progressbar is visible.
     */
    public void setLoading(boolean state) {
        // The status image and the progress bar are always shown exclusively of each other.
        ViewUtils.setVisible(statusImage, !state);
        ViewUtils.setVisible(progressBar, state);
    }

    /**
     * set ticket-price
     */
    public void setTextTicketPrice(String text) {
        priceText.setText(text);
    }

    /**
     * set ticket-status.
     */
    public void setTextTicketStatus(String text) {
        statusText.setText(text);
    }

    /**
     * set Ticket-title.
     */
    public void setTextTicketTitle(String text) {
        titleText.setText(text);
    }

    /**
     * set ticket begin.
     */
    public void setTextTicketValidityBegin(String text) {
        // Null or empty text keeps the previous validity begin text instead of clearing it.
        if (text != null && !text.isEmpty())
            validityBeginText.setText(text);
    }

    /**
     * set ticket-end.
     */
    public void setTextTicketValidityEnd(String text) {
        // Null or empty text keeps the previous validity end text instead of clearing it.
        if (text != null && !text.isEmpty())
            validityEndText.setText(text);
    }

}
