package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

import app.talnolor.HighlightState;
import app.talnolor.HighlightableView;

/**
 * A view used as a take-me-there dial center view. It
 * shows an icon and a title.
 */
public class DialCenterView extends LinearLayout implements HighlightableView {

	@MainThread
	public DialCenterView(Context context) {
		super(context);

		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_dial_center_view, this, true);

		// The snap-to tag marks the icon as a drop target for drag and drop; only the tag's
		// presence is used, so its value is empty.
		findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon).setTag(de.talnolor.spf.R.id.tag_drag_and_drop_snap_to_view, "");

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public final void onDragEnded() {
		setHighlighting(HighlightState.HIGHLIGHTING_OFF);
	}

	@Override
	public final void onDragStarted() {
		setHighlighting(HighlightState.HIGHLIGHTING_START);
	}

	/**
	 * Always reports that the highlight was dismissed.
	 */
	@Override
	public final boolean onDrop() {
		setHighlighting(HighlightState.HIGHLIGHTING_OFF);
		return true;
	}

	@Override
	public final void onDragExited() {
		setHighlighting(HighlightState.HIGHLIGHTING_OFF);
	}

	@Override
	public final void onDragEntered() {
		setHighlighting(HighlightState.HIGHLIGHTING_TARGET);
	}

	/**
	 * Only the icon background changes; resource 0 clears it. An unknown state leaves the
	 * background unchanged.
	 */
	public void setHighlighting(HighlightState highlightState) {
		ImageView imageView = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);
		switch (highlightState) {
			case HIGHLIGHTING_OFF:
				imageView.setBackgroundResource(0);
				break;
			case HIGHLIGHTING_START:
				imageView.setBackgroundResource(R.drawable.haf_circle_highlight_start);
				break;
			case HIGHLIGHTING_TARGET:
				imageView.setBackgroundResource(R.drawable.haf_circle_highlight_target);
				break;
			case HIGHLIGHTING_EDIT:
				imageView.setBackgroundResource(R.drawable.haf_circle_highlight_edit);
				break;
		}
	}

	/**
	 * Sets the image for this view using a resource reference.
	 *
	 * @param imageResourceId A resource id of the image to set.
	 * @see #setImage(Drawable)
	 */
	public void setImage(@DrawableRes int imageResourceId) {
		ImageView image = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);
		ViewUtils.setImageResource(image, imageResourceId);
	}

	/**
	 * Sets the given title to this view.
	 *
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		TextView titleView = findViewById(de.talnolor.spf.R.id.dial_text_center_view_name);
		// A null title shows the placeholder text instead of leaving the view blank.
		if (title == null) {
			title = getContext().getString(de.talnolor.spf.R.string.haf_takemethere_empty_text);
		}
		ViewUtils.setText(titleView, title);
	}

	/**
	 * Sets the image for this view using a drawable instance.
	 *
	 * @param drawable A drawable representing the image to set.
	 * @see #setImage(int)
	 */
	public void setImage(Drawable drawable) {
		ImageView image = findViewById(de.talnolor.spf.R.id.dial_image_center_view_icon);
		ViewUtils.setImageDrawable(image, drawable);
	}

}
