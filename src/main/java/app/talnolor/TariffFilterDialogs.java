package app.talnolor;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import de.talnolor.spf.R;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.List;

public final class TariffFilterDialogs {
    /**
     * The filter rows
     */
    @NonNull
    public final List<TariffListRow> filters;
    public final TariffFilterState configIndexSource;
    /**
     * receives the changed filter settings
     */
    public final TariffFilterListener filterUpdater;

    public TariffFilterDialogs(
            @NonNull List<TariffListRow> filters,
            TariffFilterConfig config,
            TariffFilterState configIndexSource,
            TariffFilterListener filterUpdater
    ) {
        this.filters = filters;
        this.configIndexSource = configIndexSource;
        this.filterUpdater = filterUpdater;
    }

    /**
     * the ids of the tariff switch radio buttons.
     */
    public final static @IdRes
    int[] tariffSwitchIds = {
            R.id.radio_tariff_switch_1,
            R.id.radio_tariff_switch_2
    };

    public final class TariffSwitchClickListener implements DialogInterface.OnClickListener {
        public final TariffFilter filter;
        /**
         * the TextView where the selected option will be displayed
         */
        public final TextView valueView;
        /**
         * the options from which the user can choose
         */
        public final CharSequence[] options;
        /**
         * the index of the currently chosen option
         */
        public int selectedIndex;

        public TariffSwitchClickListener(TariffFilter filter,
                                  TextView valueView, CharSequence[] options
        ) {
            this.valueView = valueView;
            this.options = options;
            this.filter = filter;
            // The starting selection comes from the current filter state, not from the dialog.
            this.selectedIndex = configIndexSource.indexOfSelected(filter);
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Item clicks only record the choice; the listener hears of it only on the positive
            // button.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE: {
                    dialog.dismiss();
                    break;
                }
                case DialogInterface.BUTTON_POSITIVE: {
                    // options must hold any non-negative selectedIndex; with no selection, OK only
                    // closes the dialog.
                    if (selectedIndex >= 0) {
                        valueView.setText(options[selectedIndex]);
                        filterUpdater.onFilterChanged(filter, selectedIndex);
                    }
                    dialog.dismiss();
                    break;
                }
                default:
                    // Any non-button value is an item index, since the button constants are
                    // negative.
                    selectedIndex = which;
            }
        }
    }


}
