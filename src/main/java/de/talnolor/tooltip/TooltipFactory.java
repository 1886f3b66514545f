/*
 * Builds the on-screen tooltip for a TooltipAnchor and adds it straight to the WindowManager as a
 * full-screen translucent panel over the given window. The anchor's style themes both the inflated
 * layout and the pointer attributes read from the theme, and it also serves as the window
 * animation style. Touches the tooltip does not consume go to a TooltipTouchListener, which
 * replays them on the underlying window. When the anchor's textRes is 2 and its target has visible
 * bounds, the tooltip also gets a dimmer and a pointer aimed at that target. The caller owns the
 * returned view and must remove it through WindowManager.
 */
package de.talnolor.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.tooltips.R;

import app.talnolor.DimmerMarker;
import app.talnolor.PointerMarker;

/**
 * Creates a {@link TooltipView tooltip} from a {@link TooltipAnchor}.
 */
public final class TooltipFactory {

    public static TooltipView createTooltipView(@NonNull Window window, @NonNull TooltipAnchor tooltip, @Nullable TooltipCallback callback) {
    	// Wrapping the window context with the tooltip style makes the inflated layout and the
    	// attribute lookup further down resolve against that style.
    	final Context context = new ContextThemeWrapper(window.getContext(), tooltip.styleRes);
    	// The parent is null because the view becomes its own window when it is added below; the
    	// layout root must be a TooltipView, or the cast fails.
    	final TooltipView root = (TooltipView) LayoutInflater.from(context).inflate(R.layout.tooltip_text, null);
    	root.setTooltipKey(tooltip.key);
    	// The callback may be null, in which case forwarded touches never close the tooltip.
    	root.setOnResidualEventsListener(new TooltipTouchListener(window, tooltip, callback));
    	final TextView tooltipText = root.findViewById(R.id.tooltip_text);
    	tooltipText.setText(tooltip.text);
    	// type 2: targeted tooltip
    	if (tooltip.textRes == 2) {
    		Rect targetVisibleBounds = new Rect();
    		// If the target has no visible bounds, neither a dimmer nor a pointer is set, and the
    		// tooltip shows without one.
    		if (tooltip.fillVisibleBounds(window, targetVisibleBounds)) {
    		    root.setTarget(targetVisibleBounds);
    		    DimmerMarker dimmer = new DimmerMarker();

		    dimmer.paint = new Paint();
		    dimmer.paint.setColor(context.getResources().getColor(R.color.haf_transparent));
		    // The CLEAR transfer mode erases whatever it draws over, so this paint removes overlay
		    // pixels rather than adding colour.
		    dimmer.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		    dimmer.color = context.getResources().getColor(R.color.haf_tooltip_overlay);
		    dimmer.offset = context.getResources().getDimension(R.dimen.haf_tiny);
		    dimmer.radius = context.getResources().getDimension(R.dimen.haf_medium);

		    root.setDimmer(dimmer);
		    PointerMarker pointer = new PointerMarker();
		    pointer.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    
		    // The indexes 0, 1 and 2 read below must follow the order of this attribute array.
		    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.tooltipPointerFillColor, R.attr.tooltipPointerWidth, R.attr.tooltipPointerHeight});
		    try {
			// Missing attributes fall back to 0, giving a transparent pointer of zero size.
			pointer.paint.setColor(a.getColor(0, 0));
			pointer.width = a.getDimension(1, 0);
			pointer.height = a.getDimension(2, 0);
		    }
		    finally {
			// Recycling in finally returns the TypedArray even if one of the getters throws.
			a.recycle();
		    }

		    pointer.paint.setStyle(Paint.Style.FILL);

		    root.setPointer(pointer);
    		}
    	}

        int styleRes = tooltip.styleRes;

    	final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    	params.setTitle(TooltipFactory.class.getName());
    	params.packageName = context.getPackageName();
    	params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    	params.width = WindowManager.LayoutParams.MATCH_PARENT;
    	params.height = WindowManager.LayoutParams.MATCH_PARENT;
    	// MATCH_PARENT with FLAG_LAYOUT_IN_SCREEN makes the panel cover the whole screen, not just
    	// the window's content area.
    	params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
	// From Android P onward, the panel may also extend into short-edge display cutouts.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
	    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}
    	// A translucent format lets the app show through wherever the tooltip is not drawn.
    	params.format = PixelFormat.TRANSLUCENT;
    	params.windowAnimations = styleRes;
    	// A panel is tied to its parent window by the decor view's token, so the decor view must
    	// already be attached when this runs.
    	params.token = window.getDecorView().getWindowToken();
    	final WindowManager wM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	if (wM == null) throw new IllegalStateException("WindowManager is not available");
    	wM.addView(root, params);
    	return root;
    }

    /**
     * Receives the tooltip's key; TooltipTouchListener calls it when a handled ACTION_UP lands on
     * a targeted tooltip.
     */
    public interface TooltipCallback {
        void onTooltipClosed(String key);
    }

}
