/*
 * Wraps the news item summary layout: the constructor inflates it without attaching, then adds it
 * as the only child of this LinearLayout.
 */
package de.talnolor.ui.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;

public class NewsItemSummaryView extends LinearLayout {

    public NewsItemSummaryView(final Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(R.layout.haf_view_news_item_summary, this, false));
    }
}
