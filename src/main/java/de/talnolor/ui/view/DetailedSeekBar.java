/*
 * Builds a vertical, labelled seek bar by inflating a layout into itself and looking up its title,
 * seek bar and value text views. The title comes from the first attribute of the DetailedSeekBar
 * styleable and can be changed later with setTitle. setValueText updates the value label and
 * rebuilds the seek bar's content description from the current title and value. The remaining
 * setters pass straight through to the seek bar.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * A custom view containing a seekbar with title and corresponding value.
 */
public class DetailedSeekBar extends LinearLayout {
    public TextView titleView;
    public SeekBar seekBar;
    public TextView valueView;

	public DetailedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_detailed_seek_bar, this, true);

		titleView = findViewById(de.talnolor.spf.R.id.seek_detailedseekbar_title);
		seekBar = findViewById(de.talnolor.spf.R.id.seek_detailedseekbar_seekbar);
		valueView = findViewById(de.talnolor.spf.R.id.seek_detailedseekbar_value);

		TypedArray a = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.DetailedSeekBar, 0, 0);

		try {
			// Index 0 is the first DetailedSeekBar attribute; when it is unset, getText returns
			// null and the title shows empty.
			CharSequence title = a.getText(0);
			titleView.setText(title);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Propagates the enabled state to all children.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only direct children are switched; views nested deeper keep their own state.
		for(int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}

	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		seekBar.setOnSeekBarChangeListener(listener);
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setValueText(CharSequence text) {
		valueView.setText(text);
		// Screen readers hear the title and value together, for example "Speed 5". setTitle does
		// not refresh this, so call setValueText again after changing the title.
		seekBar.setContentDescription(titleView.getText() + " " + text);
	}

}
