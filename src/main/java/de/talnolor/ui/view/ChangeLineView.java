package de.talnolor.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * The change between two journeys of a connection's details: a stretch of line in the change
 * line style, with no stop of its own.
 */
public class ChangeLineView extends FrameLayout {

    public final PerlView perlView;

    public ChangeLineView(Context context) {
        super(context);
        perlView = new PerlView(context);
        StyledLineResourceProvider lineProvider = StyledLineResourceProvider.forChange(context);
        perlView.setColor(lineProvider.getLineBackgroundColor());
        perlView.setLineStyle(lineProvider.getLineStyle());
        addView(perlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
