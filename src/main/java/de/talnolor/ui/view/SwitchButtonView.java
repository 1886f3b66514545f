package de.talnolor.ui.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A view which contains a button with an optional switch.
 */
public class SwitchButtonView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * whether the enabled state of the button follows the switch
     */
    public boolean disableButtonWithSwitch;

    @Nullable
    public CompoundButton.OnCheckedChangeListener switchCheckedListener;

    protected SwitchButtonView() {
        super(null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Forwards the switch state to the listener; if the button is coupled to the switch, its enabled state follows.
     *
     * @param compoundButton the switch
     * @param isChecked      true if the switch is now enabled
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (disableButtonWithSwitch) {
            setEnabled(isChecked);
        }
        if (switchCheckedListener != null) {
            switchCheckedListener.onCheckedChanged(compoundButton, isChecked);
        }
    }

    /**
     * Set the switch state.
     *
     * @param checked true if the switch is to be on, false otherwise
     */
    public void setChecked(boolean checked) {
        // Every call ends in a NullPointerException.
        throw null;
    }

    public void setDisableButtonWithSwitch(boolean disableButtonWithSwitch) {
        this.disableButtonWithSwitch = disableButtonWithSwitch;
    }

    /**
     * Disable or enable the switch and the dependent button
     *
     * @param enabled true if it is to be enabled
     */
    public void setSwitchEnabled(boolean enabled) {
        throw null;
    }

    public void setSwitchCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.switchCheckedListener = listener;
    }

    public void setSwitchClickListener(View.OnClickListener listener) {
    }

    /**
     * Sets the text of the button.
     */
    public void setText(CharSequence text) {
        throw null;
    }
}
