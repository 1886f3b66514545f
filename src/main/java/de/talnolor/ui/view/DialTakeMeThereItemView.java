/*
 * Shows one take-me-there dial slot: the name and icon of a SmartLocationCandidate, or a
 * placeholder when there is none. The icon is highlighted during drag and drop. Each drag callback
 * maps to one HighlightState, and setHighlighting turns that state into a circle background behind
 * the icon, or none. setItem fills in the text, the icon and the view's content description from
 * the candidate.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.utils.ViewUtils;

import app.talnolor.HighlightState;
import app.talnolor.HighlightableView;
import app.talnolor.ProtocolUtils;

public class DialTakeMeThereItemView extends LinearLayout implements HighlightableView {

	@Nullable
	public SmartLocationCandidate item;

	public TextView nameView;
	public ImageView iconView;

	@MainThread
	public DialTakeMeThereItemView(Context context) {
		super(context);

		LayoutInflater.from(getContext()).inflate(R.layout.haf_takemethere_dial_item, this, true);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		nameView = findViewById(de.talnolor.spf.R.id.text_takemethere_name);
		iconView = findViewById(de.talnolor.spf.R.id.dial_image_takemethere_icon);
		iconView.setTag(de.talnolor.spf.R.id.tag_drag_and_drop_snap_to_view, "");
	}

	@Override
	public final void onDragEnded() {
		setHighlighting(HighlightState.HIGHLIGHTING_OFF);
	}

	@Override
	public final void onDragStarted() {
		setHighlighting(HighlightState.HIGHLIGHTING_START);
	}

	@Override
	public final boolean onDrop() {
		setHighlighting(HighlightState.HIGHLIGHTING_OFF);
		// Accepts every drop; this view's own part is only to clear the highlight.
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

	public void setHighlighting(HighlightState highlightState) {
		// Looks the icon up by id on each call; iconView holds the view with the same id.
		ImageView imageView = findViewById(de.talnolor.spf.R.id.dial_image_takemethere_icon);
		switch (highlightState) {
			case HIGHLIGHTING_OFF:
				// A resource id of 0 removes the background.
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


	public void setItem(@Nullable SmartLocationCandidate item) {
		this.item = item;

		if (this.item != null) {
			ViewUtils.setText(nameView, item.getTitle());

			if (iconView != null) {
				// Falls back to the add icon when the candidate supplies no drawable of its own.
				Drawable draw = item.getDrawable(getContext());
				if (draw == null) {
					draw = ContextCompat.getDrawable(getContext(), de.talnolor.spf.R.drawable.haf_ic_takemethere_add);
				}
				iconView.setImageDrawable(draw);
			}
		} else {
			// Without an item the name is cleared and the placeholder image shown, and the content
			// description below stays null.
			ViewUtils.setText(nameView, "");
			ViewUtils.setImageResource(iconView, R.drawable.haf_waehlscheibe_placeholder);
		}

		String accessibilityLabel = null;

		// A null title gives the add-item description. A title with a location gives the title, a
		// space and the location's string form. A title without a location gets the empty-slot
		// description appended instead.
		if (this.item != null) {
			if (this.item.getTitle() == null) {
				accessibilityLabel = getContext().getString(de.talnolor.spf.R.string.haf_descr_takemethere_add_item);
			} else {
				String baseLabel = this.item.getTitle();
				if (this.item.getLocation() != null) {
					accessibilityLabel = ProtocolUtils.newStringBuilderWith(baseLabel, " ")
							.append(this.item.getLocation())
							.toString();
				} else {
					accessibilityLabel = ProtocolUtils.newStringBuilderWith(baseLabel, " ")
							.append(getContext().getString(de.talnolor.spf.R.string.haf_descr_takemethere_empty_text))
							.toString();
				}
			}
		}

		// Setting null for an empty slot removes any earlier label, so a cleared slot does not
		// keep the previous description.
		setContentDescription(accessibilityLabel);

	}
}
