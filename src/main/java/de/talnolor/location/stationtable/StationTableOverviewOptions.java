/*
 * Builds an options overlay for the station table from an inflated layout. Two pairs of radio
 * buttons choose between countdown and clock times and between line grouping and chronological
 * order, and a product filter bar narrows the transport products shown. The listeners of each pair
 * keep its two buttons mutually exclusive and mirror the choice into countdownMode and lineMode,
 * while updateRadioButtons pushes those flags back into the buttons. Touching the dark background
 * hides the overlay, and a visibility change toggles accessibility of the underlying fragment
 * through the visibility callback. Setters forward product availability and selection to the
 * filter bar and show or hide whole option groups.
 */
package de.talnolor.location.stationtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.stationtable.R;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.utils.ViewUtils;

import app.talnolor.CallbackAdapter;
import app.talnolor.CheckedChangeListener;
import app.talnolor.FragmentVisibilityCallback;
import app.talnolor.IntValueListener;
import app.talnolor.ProductFilterRepository;
import app.talnolor.ToggleCheckListener;

public class StationTableOverviewOptions extends ConstraintLayout {

    public static final int DEFAULT_MODE = 0;

    public RadioButton countdownButton;
    public RadioButton timesButton;
    public RadioButton lineButton;
    public RadioButton chronoButton;
    public View transportsLayout;
    public ProductFilterBar productFilterBar;
    /**
     * True while countdown display is chosen; the countdown button listener writes it and
     * updateRadioButtons reads it.
     */
    public boolean countdownMode;
    /**
     * True while grouping by line is chosen; the line button listener writes it and
     * updateRadioButtons reads it.
     */
    public boolean lineMode;
    public Callback callback;
    public IntValueListener selectionListener;
    @Nullable
    public VisibilityCallback visibilityCallback;

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_stationtable_overview_options, this, true);

        View blackBg = findViewById(R.id.opts_blackbg);
        // Returning true consumes the touch so it does not reach the views beneath the overlay;
        // both dark backgrounds share this one listener.
        View.OnTouchListener touchDismissListener = (v, event) -> { setVisibility(GONE); return true; };
        blackBg.setOnTouchListener(touchDismissListener);

        View blackBg2 = findViewById(R.id.opts_blackbg2);
        // The second background is optional, so a layout without it still works.
        if (blackBg2 != null) {
            blackBg2.setOnTouchListener(touchDismissListener);
        }

        countdownButton = (RadioButton) findViewById(R.id.opts_countdown);
        timesButton = (RadioButton) findViewById(R.id.opts_times);
        lineButton = (RadioButton) findViewById(R.id.opts_line);
        chronoButton = (RadioButton) findViewById(R.id.opts_chrono);
        transportsLayout = findViewById(R.id.opts_transports_layout);
        productFilterBar = findViewById(R.id.check_products_filter);

        timesButton.setOnCheckedChangeListener(new ToggleCheckListener(this, 0));

        // Checking countdown unchecks times, and unchecking it checks times, so one button of the
        // pair stays checked.
        countdownButton.setOnCheckedChangeListener((button, isChecked) -> { countdownMode = isChecked; timesButton.setChecked(!isChecked); });
        chronoButton.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        // Same pairing for line and chrono, with the choice recorded in lineMode.
        lineButton.setOnCheckedChangeListener((button, isChecked) -> { lineMode = isChecked; chronoButton.setChecked(!isChecked); });

        productFilterBar.setSelectionChangedListener(new CallbackAdapter(this, 1));

        productFilterBar.setOnItemClickListener((position, view, listView) -> { });

        // Applies the initial flags, both false, so times and chrono start checked.
        updateRadioButtons();

        // A clickable view consumes touches itself, so taps on the panel do not fall through to
        // the content below.
        setClickable(true);
    }

    public final void updateRadioButtons() {
        countdownButton.setChecked(countdownMode);
        timesButton.setChecked(!countdownMode);
        lineButton.setChecked(lineMode);
        chronoButton.setChecked(!lineMode);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Give the buttons of each column the same width
        int width = Math.max(countdownButton.getMeasuredWidth(), lineButton.getWidth());
        // The wider of the two first-column buttons sets the width of both, e.g. 120 px and 90 px
        // give both 120 px; the second column is matched the same way below.
        countdownButton.setWidth(width);
        lineButton.setWidth(width);
        width = Math.max(timesButton.getMeasuredWidth(), chronoButton.getWidth());
        timesButton.setWidth(width);
        chronoButton.setWidth(width);
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to this view's own visibility, not an ancestor's; the callback must be a
        // FragmentVisibilityCallback, because it is cast to reach the fragment's root view.
        if (changedView == this && visibilityCallback != null) {
            // Hide the content below from accessibility while the options are shown
            ((FragmentVisibilityCallback) visibilityCallback).fragment.getRootView().setImportantForAccessibility(visibility == VISIBLE ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    public void setAvailableProducts(int availableProducts) {
        if (productFilterBar != null) {
            // Availability comes from station board results, hence the STB_RESULT source.
            productFilterBar.setAvailableProducts(availableProducts, ProductFilterRepository.Source.STB_RESULT);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCountdownVisibility(boolean visibility) {
        ViewUtils.setVisible(findViewById(R.id.opts_time_layout), visibility);
    }

    public void setGroupVisibilty(boolean visibility) {
        ViewUtils.setVisible(findViewById(R.id.opts_grouping_layout), visibility);
    }

    public void setOnSelectionChangedListener(IntValueListener listener) {
        selectionListener = listener;
    }

    public void setProductFilterVisibilty(boolean visibility) {
        if (transportsLayout != null) {
            ViewUtils.setVisible(transportsLayout, visibility);
        }
    }

    public void setSelectedProducts(int selectedProducts) {
        // Skips the call when the bar already holds this mask.
        if (selectedProducts == productFilterBar.getSelectedProducts()) {
            return;
        }
        productFilterBar.setSelectedProducts(selectedProducts);
    }

    public void setVisibilityCallback(@Nullable VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    public interface VisibilityCallback {

    }

    public interface Callback {

    }

}
