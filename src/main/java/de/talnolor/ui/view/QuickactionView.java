package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.UiThread;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AppMainConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Complete quickaction menu view
 */
public class QuickactionView extends FlexboxLayout {

    /**
     * Static and shared by every QuickActionButton inflated afterwards, so the last constructed
     * QuickactionView decides the mode for later buttons.
     */
    public static boolean detailsTextNextToIcon = false;

    /**
     * Number of buttons up to which all buttons are shown in a single row
     */
    public int maxVisibleButtons;

    /**
     * push button
     */
    public QuickActionButton pushButton;
    /**
     * export button
     */
    public QuickActionButton exportButton;
    /**
     * calendar button
     */
    public QuickActionButton calendarButton;
    /**
     * map button
     */
    public QuickActionButton mapButton;
    /**
     * navigate button
     */
    public QuickActionButton navigateButton;
    /**
     * save button
     */
    public QuickActionButton saveButton;
    /**
     * tariff button
     */
    public QuickActionButton tariffsButton;

    /**
     * Whether push is marked as unavailable
     */
    public boolean pushUnavailable;

    /**
     * Construct the quickaction view
     *
     * @param context  {@link Context}
     * @param attrs    {@link AttributeSet}
     */
    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.QuickActionView,
                0, 0);

        boolean textNextToIcon;
        try {
            // Index 1 is the text-next-to-icon flag and index 0 the maximum row size, read by
            // position from the styleable.
            textNextToIcon = a.getBoolean(1, false);
            // Without the attribute every button fits on one row.
            maxVisibleButtons = a.getInt(0, Integer.MAX_VALUE);
        } finally {
            a.recycle();
        }

        // Set before inflating so the child QuickActionButtons pick the right layout; the config
        // switch must also be on.
        detailsTextNextToIcon = textNextToIcon && AppMainConfig.instance.getBoolean("DETAILS_QUICK_ACTION_TEXT_NEXT_TO_ICON", false);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_quickaction, this, true);

        // Each button may be missing from the layout, so every setter checks for null.
        pushButton = findViewById(de.talnolor.spf.R.id.button_push);
        exportButton = findViewById(de.talnolor.spf.R.id.button_export);
        calendarButton = findViewById(de.talnolor.spf.R.id.button_calendar);
        mapButton = findViewById(de.talnolor.spf.R.id.button_map);
        navigateButton = findViewById(de.talnolor.spf.R.id.button_start_navigation);
        saveButton = findViewById(de.talnolor.spf.R.id.button_action_favorite);
        tariffsButton = findViewById(de.talnolor.spf.R.id.button_ext_content_tariffs);
    }

    public void setExportListener(OnClickListener listener) {
        if (exportButton != null)
            exportButton.setOnClickListener(listener);
    }

    public void setCalendarListener(OnClickListener listener) {
        if (calendarButton != null)
            calendarButton.setOnClickListener(listener);
    }

    public void setExtContentTariffsListener(OnClickListener listener) {
        if (tariffsButton != null)
            tariffsButton.setOnClickListener(listener);
    }

    public void setMapButtonEnabled(boolean enabled) {
        if (mapButton != null)
            mapButton.setEnabled(enabled);
    }

    public void setMapListener(OnClickListener listener) {
        if (mapButton != null)
            mapButton.setOnClickListener(listener);
    }

    @UiThread
    public void setNavigateButtonState(boolean active) {
        if (navigateButton != null)
            navigateButton.setSelected(active);
    }

    public void setNavigateListener(OnClickListener listener) {
        if (navigateButton != null)
            navigateButton.setOnClickListener(listener);
    }

    public void setPushButtonInSections(boolean inSection) {
        if (pushButton != null) {
            pushButton.setImageDrawable(inSection ? R.drawable.haf_quickaction_section_push : R.drawable.haf_quickaction_push);
        }
    }

    public void setPushButtonState(boolean active) {
        if (pushButton != null)
            pushButton.setSelected(active);
    }

    public void setPushButtonUnavailable(boolean unavailable) {
        pushUnavailable = unavailable;

        if (pushButton != null) {
            pushButton.setImageDrawable(unavailable ? R.drawable.haf_quickaction_push_unavailable : R.drawable.haf_quickaction_push);
        }
    }

    public void setPushListener(OnClickListener listener) {
        if (pushButton != null)
            pushButton.setOnClickListener(listener);
    }

    public void setSaveButtonState(boolean active) {
        if (saveButton != null)
            saveButton.setSelected(active);
    }

    public void setSaveListener(OnClickListener listener) {
        if (saveButton != null)
            saveButton.setOnClickListener(listener);
    }

    /**
     * Mark a button as the start button of a new row.
     * Also makes the preceding button not show a vertical divider.
     *
     * @param buttons  contains all visible quickaction buttons
     * @param i        index of the button to mark as the start of the new row
     */
    public static void breakLineAt(int i, ArrayList<QuickActionButton> buttons) {
        QuickActionButton button = buttons.get(i);
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) button.getLayoutParams();
        layoutParams.setWrapBefore(true);
        button.setLayoutParams(layoutParams);
        buttons.get(i - 1).setVerticalDivider(false);

        // remove all horizontal dividers in the following rows
        for(int k = i; k < buttons.size(); k++) {
            buttons.get(k).setHorizontalDivider(false);
        }
    }

    public final void updateButtons(ButtonVisibility visibility) {
        ViewUtils.setVisible(navigateButton, visibility.getNavigateVisible());
        ViewUtils.setVisible(mapButton, visibility.getMapVisible());
        ViewUtils.setVisible(exportButton, visibility.getExportVisible());
        ViewUtils.setVisible(calendarButton, visibility.getCalendarVisible());
        ViewUtils.setVisible(saveButton, visibility.getSaveVisible());
        ViewUtils.setVisible(pushButton, visibility.getPushVisible());
        ViewUtils.setVisible(tariffsButton, visibility.getTariffsVisible());
        if (tariffsButton != null)
            tariffsButton.setText(visibility.getTariffsText());

        // order of visibility for buttons
        ArrayList<QuickActionButton> visibleButtons = new ArrayList<>();
        if(visibility.getPushVisible()) visibleButtons.add(pushButton);
        if(visibility.getExportVisible()) visibleButtons.add(exportButton);
        if(visibility.getCalendarVisible()) visibleButtons.add(calendarButton);
        if(visibility.getMapVisible()) visibleButtons.add(mapButton);
        if(visibility.getNavigateVisible()) visibleButtons.add(navigateButton);
        if(visibility.getSaveVisible()) visibleButtons.add(saveButton);
        if(visibility.getTariffsVisible()) visibleButtons.add(tariffsButton);
        visibleButtons.removeAll(Collections.singleton(null));

        // assume all buttons show both dividers first
        for(QuickActionButton button : visibleButtons) {
            button.setHorizontalDivider(true);
            button.setVerticalDivider(true);
        }

        int visibleCount = visibleButtons.size();
        if(visibleCount <= maxVisibleButtons) {
            // all buttons will be shown on one row, therefore we don't want visible horizontal dividers
            for(QuickActionButton button : visibleButtons) {
                button.setHorizontalDivider(false);
            }
        } else {
            // if we have more buttons than maxVisibleButtons, split them into two rows
            switch (visibleCount) {
                case 5:
                    breakLineAt(2, visibleButtons);
                    break;
                case 6:
                    breakLineAt(3, visibleButtons);
                    break;
                case 7:
                    breakLineAt(4, visibleButtons);
                    break;
                case 8:
                    breakLineAt(4, visibleButtons);
                    break;
            }
        }

        // Don't display vertical divider at the end of the list although we just marked it as one
        if(visibleButtons.size() > 0)
            visibleButtons.get(visibleCount - 1).setVerticalDivider(false);

        // Hide the entire QuickactionView if all buttons are hidden.
        ViewUtils.setVisible(this, visibleButtons.size() > 0);
    }

    /**
     * Abstract button visibility data object
     */
    public static class ButtonVisibility {

        public String getTariffsText() {
            return null;
        }

        public boolean getCalendarVisible() {
            return false;
        }

        public boolean getExportVisible() {
            return false;
        }

        public boolean getTariffsVisible() {
            return false;
        }

        public boolean getMapVisible() {
            throw null;
        }

        public boolean getNavigateVisible() {
            return false;
        }

        public boolean getPushVisible() {
            throw null;
        }

        public boolean getSaveVisible() {
            return false;
        }

    }

}
