/*
 * Edit-mode variant of SmartLocationDialAdapter for a dial of location slots. The center shows the
 * avatar drawable with edit highlighting and a click listener tagged 12. Position items.size() is
 * the empty slot used to add a location, and positions beyond it are drawn without highlighting.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.spf.R;
import de.talnolor.ui.view.DialCenterView;
import de.talnolor.ui.view.DialTakeMeThereItemView;

public final class DialEditAdapter extends SmartLocationDialAdapter {
    /**
     * Image for the dial center; setImage receives it even when null.
     */
    @Nullable
    public Drawable avatar;

    public DialEditAdapter(Context context, int viewId) {
        super(context, viewId);
    }

    @Override
    public DialCenterView getDialCenterView(View convertView) {
        DialCenterView view;
        // convertView is reused only when it already is a DialCenterView; every call clears the
        // title and resets image, highlighting, listener and description.
        if (convertView instanceof DialCenterView) {
            view = (DialCenterView) convertView;
        } else {
            view = new DialCenterView(context);
        }
        view.setTitle("");
        view.setImage(avatar);
        view.setHighlighting(HighlightState.HIGHLIGHTING_EDIT);
        view.setOnClickListener(new DispatchingClickListener(this, 12));
        view.setContentDescription(context.getString(R.string.haf_kids_descr_dial_edit_avatar));
        return view;
    }

    @Override
    public SmartLocationCandidate getItem(int position) {
        // The slot right after the last location maps to an empty candidate instead of going to
        // super.
        if (position == items.size()) {
            return SmartLocationCandidate.getEmpty();
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialTakeMeThereItemView v;

        // the places with a location and the first empty one (adding a location) take the dial's taps
        if (position <= items.size()) {
            v = (DialTakeMeThereItemView) super.getView(position, convertView, parent);
        } else {
            if (convertView != null) {
                v = (DialTakeMeThereItemView) convertView;
            } else {
                v = new DialTakeMeThereItemView(context);
            }
            v.setItem(getItem(position));
        }
        // E.g. with 3 items, positions 0 to 3 get edit highlighting and positions 4 onward get
        // none.
        v.setHighlighting(position > items.size() ? HighlightState.HIGHLIGHTING_OFF :
                HighlightState.HIGHLIGHTING_EDIT);
        return v;
    }

}
