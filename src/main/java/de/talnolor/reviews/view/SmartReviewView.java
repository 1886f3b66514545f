/*
 * Shows a themed in-app review prompt as a small state machine: the constructor inflates the
 * layout, finds the message view and the positive, negative and close buttons, and attaches a
 * click listener to each button it finds. Each listener switches on the current state and calls
 * setState to move on. setState refreshes the texts through updateTexts and notifies the optional
 * StateChangedListener. updateVisibility decides which buttons and the icon are shown from
 * googleConform and showCancelButton. Reaching ASK_FOR_FEEDBACK_ANSWERED through the store,
 * feedback, negative or close paths also calls markReviewHandled on the shared
 * ReviewFeedbackManager.
 */
package de.talnolor.reviews.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AppMainConfig;
import app.talnolor.ReviewFeedbackManager;
import app.talnolor.StoreReviewLauncher;

public class SmartReviewView extends RelativeLayout {

    public static final int NONE = 0X0;

    /**
     * The states are distinct powers of two, but the code only compares them as whole values in
     * switch statements and setState and never combines them as flags.
     */
    private static final int ASK_FIRST = 1;
    private static final int ASK_STORE_RATING = 2;
    private static final int ASK_FOR_FEEDBACK = 4;
    public static final int ASK_FOR_FEEDBACK_ANSWERED = 8;
    private static final int ASK_FOR_RATING = 16;

    /**
     * Applies the dark review style when the config flag SMARTREVIEW_STYLE_DARK is true, with true
     * passed as the default, and the light style otherwise.
     */
    public static final class ThemedContext extends ContextThemeWrapper {
        public ThemedContext(Context base) {
            super(base, AppMainConfig.instance.getBoolean("SMARTREVIEW_STYLE_DARK", true) ? R.style.HaConTheme_DarkSmartReviewStyle : R.style.HaConTheme_LightSmartReviewStyle);
        }
    }

    /**
     * Stays null in edit mode, so the listeners that call markReviewHandled need the view to be
     * running outside the layout editor.
     */
    public ReviewFeedbackManager reviewManager;
    public boolean showCancelButton;
    /**
     * Starts at ASK_FIRST; the constructor replaces it with ASK_FOR_RATING when googleConform is
     * set.
     */
    public int state = ASK_FIRST;

    public ImageButton closeButton;
    public TextView messageView;
    public StateChangedListener stateListener;
    public Button positiveButton, negativeButton;

    public boolean googleConform;

    /**
     * The given context is wrapped in ThemedContext before super, so getContext() returns the
     * themed wrapper and the styled attributes are resolved against the review style.
     */
    public SmartReviewView(Context context, AttributeSet attrs) {
        super(new ThemedContext(context), attrs, 0);

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.SmartReviewView, 0, 0);

        // Read before the TypedArray so that googleConform can force showCancelButton to true.
        googleConform = AppMainConfig.instance.getBoolean("SMARTREVIEW_GOOGLE_CONFORM", true);

        try {
            // Index 0 is the first attribute of the SmartReviewView styleable; with googleConform
            // set, the result is true whatever the attribute says.
            showCancelButton = a.getBoolean(0, false) || googleConform;
        } finally {
            // Done in finally so the TypedArray is recycled even if reading the attribute throws.
            a.recycle();
        }

        if (!isInEditMode()) {
            reviewManager = ReviewFeedbackManager.getInstance(getContext());
        }

        // Set before updateTexts below, so the first texts shown already match ASK_FOR_RATING.
        if (googleConform) state = ASK_FOR_RATING;

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_smart_review, this, true);

        messageView = findViewById(de.talnolor.spf.R.id.text_smartreview_message);
        positiveButton = findViewById(de.talnolor.spf.R.id.button_smartreview_positive);
        negativeButton = findViewById(de.talnolor.spf.R.id.button_smartreview_negative);
        closeButton = findViewById(de.talnolor.spf.R.id.button_smartreview_close);

        // Any of these views may be absent from the inflated layout, so each lookup is
        // null-checked here and in updateTexts.
        if (null != positiveButton) {
            positiveButton.setOnClickListener(new PositiveClickListener());
        }

        if (null != negativeButton) {
            negativeButton.setOnClickListener(new NegativeClickListener());
        }

        if (null != closeButton) {
            closeButton.setOnClickListener(new CloseClickListener());
        }

        // Both updates rely on the view fields found above, so they run last.
        updateVisibility();
        updateTexts();
    }

    /**
     * ASK_FIRST moves to ASK_STORE_RATING. Both rating states open the store review and then
     * finish. ASK_FOR_FEEDBACK sends the feedback mail and then finishes. In the finished state
     * the click does nothing.
     */
    public final class PositiveClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            switch (state) {
                case ASK_FIRST:
                    Webbug.trackEvent("smartratings-like-pressed");
                    setState(ASK_STORE_RATING);
                    break;
                case ASK_STORE_RATING:
                case ASK_FOR_RATING: {
                    Webbug.trackEvent("smartratings-willrate-pressed");
                    // Unwrap the context until the hosting activity is reached
                    Context context = getContext();
                    // getContext() is the ThemedContext wrapper rather than the activity, so base
                    // contexts are followed until an Activity or a non-wrapper is reached.
                    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    if (activity != null) {
                        StoreReviewLauncher.instance.openStoreReview(activity);
                    }
                    // The state moves to answered even when no activity was found and the store
                    // review was not opened.
                    setState(ASK_FOR_FEEDBACK_ANSWERED);
                    reviewManager.markReviewHandled();
                    break;
                }
                case ASK_FOR_FEEDBACK:
                    Webbug.trackEvent("smartratings-willgivefeedback-pressed");
                    ReviewFeedbackManager.sendFeedbackMail(getContext());
                    setState(ASK_FOR_FEEDBACK_ANSWERED);
                    reviewManager.markReviewHandled();
                    break;
                case ASK_FOR_FEEDBACK_ANSWERED:
                    return;
                // Reached only if state holds a value that is not one of the constants, for
                // example one written through the public field.
                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
        }
    }

    /**
     * A dislike in ASK_FIRST leads to the feedback question; declining the store or feedback
     * question finishes the prompt. In the googleConform flow this button is hidden by
     * updateVisibility.
     */
    public final class NegativeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            switch (state) {
                case ASK_FIRST:
                    Webbug.trackEvent("smartratings-dislike-pressed");
                    setState(ASK_FOR_FEEDBACK);
                    break;
                case ASK_STORE_RATING:
                case ASK_FOR_FEEDBACK:
                    setState(ASK_FOR_FEEDBACK_ANSWERED);
                    reviewManager.markReviewHandled();
                    break;
                case ASK_FOR_FEEDBACK_ANSWERED:
                    return;
                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
        }
    }

    /**
     * Finishes from any state. Because setState ignores an unchanged state but markReviewHandled
     * is called regardless, clicking again after finishing still reaches the manager.
     */
    public final class CloseClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            setState(ASK_FOR_FEEDBACK_ANSWERED);
            reviewManager.markReviewHandled();
        }
    }

    /**
     * Changes the state of the view, and triggers necessary UI update changes.
     * @param state The new state.
     */
    public final void setState(final int state) {
        // Only a real change updates the texts and notifies the listener; visibility is not
        // recomputed here.
        if (state != this.state) {
            this.state = state;
            updateTexts();

            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    /**
     * Update the text for all child views depending on the current state.
     */
    public final void updateTexts() {
        // ASK_FOR_RATING sets no negative text because updateVisibility hides that button whenever
        // this state is used by the constructor. The answered state keeps whatever texts were last
        // shown.
        switch (state) {
            case ASK_FIRST:
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_start_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_start_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_start_negative_answer);
                }
                break;
            case ASK_STORE_RATING:
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_store_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_store_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_store_negative_answer);
                }
                break;
            case ASK_FOR_FEEDBACK:
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_feedback_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_feedback_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_feedback_negative_answer);
                }
                break;
            case ASK_FOR_RATING:
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_googleconform_text);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_googleconform_positive_button);
                }
                break;
            case ASK_FOR_FEEDBACK_ANSWERED:
                // Nothing to do
                break;
            default:
                throw new IllegalArgumentException("Illegal value for state: " + state);
        }
    }

    /**
     * Updates the visibility of all affected views depending on the configuration.
     */
    public final void updateVisibility() {
        // The googleConform term keeps the close button visible even after
        // setShowCancelButton(false).
        ViewUtils.setVisible(closeButton, googleConform || showCancelButton);
        ViewUtils.setVisible(negativeButton, !googleConform);
        // The icon is looked up on each call rather than kept in a field.
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.image_smartreview_icon), googleConform);
    }

    /**
     * Visibility is applied immediately, so the setter can be called after construction.
     */
    public void setShowCancelButton(boolean show) {
        this.showCancelButton = show;
        updateVisibility();
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null disables
     * notifications.
     */
    public void setStateChangedListener(final StateChangedListener stateChangedListener) {
        this.stateListener = stateChangedListener;
    }

    public interface StateChangedListener {
        void onStateChanged(final int state);
    }
}
