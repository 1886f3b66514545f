package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view that fills the space above a sliding panel; touches that start on it go to the views beneath the panel
 * (see {@link FillerViewSlidingUpPanelLayout}).
 */
public class ViewPagerSlidingPanelFillerView extends View {

    public ViewPagerSlidingPanelFillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
