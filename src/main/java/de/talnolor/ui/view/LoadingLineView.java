/*
 * Loading row that inflates its layout into itself, keeps the PerlView found there and takes its
 * clickable state from the theme.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlView;

public class LoadingLineView extends GridLayout {

    //region members

    public PerlView perlView;

    //endregion

    //region cTors

    public LoadingLineView(Context context, int listCount) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_loading, this, true);

        perlView = findViewById(de.talnolor.spf.R.id.perl);

        // Reads android:clickable from the theme alone, with no attribute set, and defaults to
        // clickable when the theme gives no value.
        TypedArray isClickable = getContext().getTheme().obtainStyledAttributes(null, new int[]{android.R.attr.clickable}, 0, 0);
        try {
            setClickable(isClickable.getBoolean(0, true));

        } finally {
            isClickable.recycle();
        }
    }

    //endregion
}
