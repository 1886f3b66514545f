/*
 * Applies window insets to a bottom sheet child view, setting its padding and margins according to
 * the flags on the given BottomSheetBehavior and writing inset values into that behavior's fields.
 * Padding is rebuilt from the XML padding plus the insets, so repeated inset passes do not stack.
 * behavior.r() runs afterwards whenever bottom or gesture insets were recorded.
 */
package app.talnolor;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetInsetsListener implements WindowInsetsHelper2.InsetsListener {
	public final BottomSheetBehavior behavior;
	public final boolean applyGestureInsets;

	public BottomSheetInsetsListener(BottomSheetBehavior behavior, boolean applyGestureInsets) {

		this.behavior = behavior;
		this.applyGestureInsets = applyGestureInsets;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View child, WindowInsetsCompat windowInsetsCompat, WindowInsetsHelper2.RelativePadding initialPaddingFromXml) {
		Insets systemBarInsets;
		Insets systemGestureInsets;
		int bottomPadding;

		systemBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
		systemGestureInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
		// The top system bar inset is stored into behavior.v on every pass, whatever the flags
		// are.
		behavior.v = systemBarInsets.top;
		boolean isRtl = WindowInsetsHelper2.isLayoutRtl(child);
		bottomPadding = child.getPaddingBottom();
		int startPadding = child.getPaddingLeft();
		int endPadding = child.getPaddingRight();

		ViewGroup.MarginLayoutParams marginLayoutParams;

		// Bottom padding starts from the XML value rather than the current padding, so a second
		// pass with 8 from XML and a 48 inset still gives 56, not 104.
		if (behavior.n) {
			behavior.u = windowInsetsCompat.getSystemWindowInsetBottom();
			bottomPadding = initialPaddingFromXml.bottom + behavior.u;
		}
		if (behavior.o) {
			// In RTL layouts the left side is the end, so the XML end padding is used there; the
			// inset added is still the left system bar inset.
			startPadding = (isRtl ? initialPaddingFromXml.end : initialPaddingFromXml.start) + systemBarInsets.left;
		}
		if (behavior.p) {
			endPadding = (isRtl ? initialPaddingFromXml.start : initialPaddingFromXml.end) + systemBarInsets.right;
		}

		// The cast throws ClassCastException unless the child's layout params are
		// MarginLayoutParams.
		marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		boolean isMarginChanged = false;
		if (behavior.r
				&& marginLayoutParams.leftMargin != systemBarInsets.left) {
			marginLayoutParams.leftMargin = systemBarInsets.left;
			isMarginChanged = true;
		}
		if (behavior.s
				&& marginLayoutParams.rightMargin != systemBarInsets.right) {
			marginLayoutParams.rightMargin = systemBarInsets.right;
			isMarginChanged = true;
		}
		if (behavior.t
				&& marginLayoutParams.topMargin != systemBarInsets.top) {
			marginLayoutParams.topMargin = systemBarInsets.top;
			isMarginChanged = true;
		}
		// setLayoutParams is called only when a margin actually changed, so unchanged insets
		// trigger no extra layout request.
		if (isMarginChanged) {
			child.setLayoutParams(marginLayoutParams);
		}

		child.setPadding(startPadding, child.getPaddingTop(), endPadding, bottomPadding);
		if (this.applyGestureInsets) {
			behavior.l = systemGestureInsets.bottom;
		}
		if (behavior.n || this.applyGestureInsets) {
			behavior.r();
		}

		return windowInsetsCompat;
	}
}
