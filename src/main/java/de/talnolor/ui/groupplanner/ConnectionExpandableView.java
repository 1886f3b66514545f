package de.talnolor.ui.groupplanner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandableView;

import de.talnolor.utils.AppUtils;

/**
 * Expandable connection row whose right-hand command button is tinted with the primary color and
 * shows an expand or collapse icon depending on setExpanded. Most setters check the button or
 * container for null before touching them.
 */
public class ConnectionExpandableView extends ExpandableView {
    public ImageButton rightCommandButton;
    public View expandableContainer;

    public ConnectionExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_expandable_connection, this, true);
        rightCommandButton = findViewById(de.talnolor.common.R.id.button_right_action);
        if (rightCommandButton != null) {
            // The tint is applied once here; icons set later are shown with the same color filter.
            rightCommandButton.setColorFilter(ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_primary));
        }
        expandableContainer = findViewById(de.talnolor.common.R.id.expandable_connection_container);
    }

    @Deprecated
    public void setRightCommandButtonIcon(int iconRes) {
        if (rightCommandButton != null) {
            // -1 hides the button; any other value is shown as its image and makes it visible
            // again.
            if (iconRes == -1) {
                rightCommandButton.setVisibility(GONE);
            } else {
                rightCommandButton.setImageResource(iconRes);
                rightCommandButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonBackground(Drawable drawable) {
        if (rightCommandButton != null) {
            ViewCompat.setBackground(rightCommandButton, drawable);
        }
    }


    public void setRightCommandButtonListener(OnClickListener listener) {
        if (expandableContainer != null) {
            // The listener is set on the whole expandable container, not on the button, so a tap
            // anywhere on the container triggers it.
            expandableContainer.setOnClickListener(listener);
        }
    }

    public void setRightCommandButtonDescription(String description) {
        if (rightCommandButton != null) {
            rightCommandButton.setContentDescription(description);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Handed to AppUtils.runOnUiThread; true shows the collapse icon, false the expand icon.
        AppUtils.runOnUiThread(() -> rightCommandButton.setImageResource(expanded ? R.drawable.haf_connection_collapse : R.drawable.haf_connection_expand));
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        if (rightCommandButton != null) {
            rightCommandButton.setClickable(clickable);
        }
    }

    public void setTitleText(String text) {
        // The title view is looked up on every call rather than kept in a field.
        TextView textView = findViewById(de.talnolor.common.R.id.expandable_connection_container_title);
        textView.setText(text);
    }
}
