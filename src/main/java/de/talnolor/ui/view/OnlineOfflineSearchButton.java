/*
 * Inflates a normal or compact row with an online search button and, if the layout has them, an
 * offline search button and an offline mode switch. Clicks reach an OnSearchListener with a flag
 * telling whether to search offline. updateVisibility recomputes which offline controls show from
 * three inputs: the hybrid search method check, the global offline switch config value, and
 * offlineAvailable set by the owner. It runs at construction, when this view becomes visible and
 * when offline availability changes. In the layout editor the config lookups return fixed answers.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.talnolor.android.R;
import de.talnolor.app.AppPreferences;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.ViewUtils;

import app.talnolor.OnlineOfflineModeListener;

/**
 * Layout with buttons to initiate an online or offline search.
 * <p>
 * The offline search button and the offline switch can only be visible
 * if {@link MainConfig.SearchMethod#HYBRID} is configured.
 * <p>
 * If the offline search is deactivated by the global switch, the offline search button is hidden.
 */
public class OnlineOfflineSearchButton extends LinearLayout {
    /**
     * Passed as both default style attribute and default style resource, so no default style
     * applies.
     */
    public static final int DEFAULT_FLAG = 0;

    public Button onlineSearchButton;
    public Button offlineSearchButton;
    public View offlineGroup;
    public SwitchMaterial offlineSwitch;

    /**
     * May be null; clicks are then ignored.
     */
    public OnSearchListener searchListener;
    /**
     * Starts false, so the standalone offline button stays hidden until setOfflineAvailable(true).
     */
    public boolean offlineAvailable;

    public boolean compact;
    /**
     * Color.TRANSPARENT means keep the layout's own color, so an explicit transparent color counts
     * as unset.
     */
    public int textColor;

    public OnlineOfflineSearchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Attributes are read before inflation because compact decides which layout is
            // inflated.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OnlineOfflineSearchButton
                    , DEFAULT_FLAG, DEFAULT_FLAG);
            try {
                compact = a.getBoolean(R.styleable.OnlineOfflineSearchButton_use_custom_padding, false);
                textColor = a.getColor(R.styleable.OnlineOfflineSearchButton_custom_text_color, Color.TRANSPARENT);
            } finally {
                a.recycle();
            }
        }

        setOrientation(HORIZONTAL);

        int layout = compact ? R.layout.haf_view_online_offline_search_button_compact : R.layout.haf_view_online_offline_search_button;
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        // The layout editor gets only the inflated layout, with no view lookups, listeners or
        // config access.
        if (isInEditMode()) {
            return;
        }

        offlineSwitch = findViewWithTag("id_check_offline");
        offlineGroup = findViewById(de.talnolor.spf.R.id.group_check_offline);
        offlineSearchButton = findViewById(de.talnolor.spf.R.id.button_search_offline);

        onlineSearchButton = findViewById(de.talnolor.spf.R.id.button_search_default);
        if (onlineSearchButton != null && textColor != Color.TRANSPARENT)
            onlineSearchButton.setTextColor(textColor);

        // Runs before the switch listener is attached, so this first setChecked does not reach
        // OnlineOfflineModeListener.
        updateVisibility();

        if (offlineSwitch != null)
            offlineSwitch.setOnCheckedChangeListener(new OnlineOfflineModeListener());

        // The standalone offline button always requests an offline search.
        if (offlineSearchButton != null)
            offlineSearchButton.setOnClickListener((v) -> {
                if (searchListener != null)
                    searchListener.onSearch(true);
            });
        // This button is not null-checked, so both layout variants must contain
        // button_search_default.
        onlineSearchButton.setOnClickListener((v) -> {
            if (searchListener != null)
                searchListener.onSearch(isOfflineSwitchChecked());
        });
    }

    /**
     * Reads the GLOBAL_OFFLINE_SWITCH config value, defaulting to false; edit mode reports true.
     */
    public final boolean isGlobalOfflineSwitchOn() {
        if (isInEditMode())
            return true;
        return MainConfig.instance.getBoolean("GLOBAL_OFFLINE_SWITCH", false);
    }

    /**
     * Outside edit mode this returns false for every search method except a hybrid one that is not
     * online only; otherwise offline button and switch stay hidden and isOfflineSwitchChecked is false.
     */
    public final boolean checkHybridMode() {
        if (isInEditMode())
            return true;
        else if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID) {
            return MainConfig.instance.isNotOnline();
        } else
            return false;
    }

    /**
     * True only if hybrid mode, the global switch and the stored offline preference all hold. For
     * example, hybrid with the switch on but the preference off gives false.
     */
    public final boolean isOfflineSwitchChecked() {
        if (isInEditMode())
            return false;
        else
            return checkHybridMode() && isGlobalOfflineSwitchOn() && AppPreferences.getInstance().isOfflineMode();
    }

    public final void updateVisibility() {
        // The button and the switch exclude each other: the button needs the global switch off,
        // the switch group needs it on. For example, hybrid with the switch off and
        // offlineAvailable true shows only the button.
        ViewUtils.setVisible(offlineSearchButton, checkHybridMode() && !isGlobalOfflineSwitchOn() && offlineAvailable);

        if (offlineSwitch != null) {
            ViewUtils.setVisible(offlineGroup, checkHybridMode() && isGlobalOfflineSwitchOn());
            ViewUtils.setVisible(offlineSwitch, checkHybridMode() && isGlobalOfflineSwitchOn());

            // Syncs the switch with the stored preference; after construction a state change here
            // does reach OnlineOfflineModeListener.
            offlineSwitch.setChecked(isOfflineSwitchChecked());
        }
    }

    /**
     * Also called when an ancestor's visibility changes; refreshing on VISIBLE picks up config or
     * preference changes made while hidden.
     */
    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            updateVisibility();
        }
    }

    /**
     * Passes the enabled state to each direct child through ViewUtils.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            ViewUtils.setEnabled(getChildAt(i), enabled);
        }
    }

    public void setOfflineAvailable(boolean available) {
        // An unchanged value returns early and skips the refresh.
        if (offlineAvailable == available)
            return;

        offlineAvailable = available;

        updateVisibility();
    }

    public void setOnSearchListener(@Nullable OnSearchListener onSearch) {
        searchListener = onSearch;
    }

    public interface OnSearchListener {

        /**
         * callback for searching
         *
         * @param searchOffline true, if offline search was triggered
         */
        void onSearch(boolean searchOffline);

    }
}
