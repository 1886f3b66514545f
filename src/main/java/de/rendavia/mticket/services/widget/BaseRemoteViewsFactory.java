/*
 * Supplies the row views for a widget list whose row layout depends on the widget's stored width.
 * onDataSetChanged reloads the WidgetInfo through the peer by widget id, derives a size mode from
 * its width and builds a colour span from the theme. getViewAt then picks one of three row layouts
 * from that mode and themes the buy button. The products subclass calls super in both methods and
 * fills in the row contents on top.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.tickeos.mobile.android.R;

public abstract class BaseRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = "BaseRemoteViewsFactory";
    private static final int WIDTH_MEDIUM_DP = 250;
    private static final int WIDTH_LARGE_DP = 350;

    public static final int SIZE_SMALL = 1;
    public static final int SIZE_MEDIUM = 2;
    public static final int SIZE_LARGE = 3;
    /**
     * Shared by every row: it shrinks a description to 78% of the surrounding text size.
     */
    public static final RelativeSizeSpan SPAN_DESC = new RelativeSizeSpan(0.78f);

    public final Context mContext;
    /**
     * Holds one of the SIZE_ constants once onDataSetChanged has run; until then it is 0, which
     * getViewAt treats like small.
     */
    public int mSizeMode;
    public ForegroundColorSpan mSpanTextDesc;
    private final int mWidgetId;
    private final AppWidgetPeer mWidgetPeer;
    private WidgetInfo mWidgetData;

    public BaseRemoteViewsFactory(Context context, AppWidgetPeer peer, WidgetInfo widgetInfo) {
        mContext = context;
        mWidgetId = widgetInfo.getWidgetId();
        mWidgetPeer = peer;
        mWidgetData = widgetInfo;
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three row layouts getViewAt can choose from.
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        int layout = R.layout.tickeos_row_widget;
        // The checks run from large down. Mode 3 keeps the full layout and mode 2 takes the medium
        // one. Mode 1 (or 0) passes both tests, so the second assignment wins and it gets the
        // small layout.
        if (mSizeMode <= BaseRemoteViewsFactory.SIZE_MEDIUM) {
            layout = R.layout.tickeos_row_widget_medium;
        }

        if (mSizeMode <= BaseRemoteViewsFactory.SIZE_SMALL) {
            layout = R.layout.tickeos_row_widget_small;
        }

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), layout);
        Context context = mContext;
        int attr = R.attr.tickeos_widget_button_background;
        Resources.Theme theme = context.getTheme();
        int themeId = EosViewUtils.getThemeResId(context);
        int backgroundResId = 0;
        // The button background is read from a theme attribute. A resource id of 0 means the theme
        // gives none, and then the layout's own background is left in place.
        TypedArray arr = theme.obtainStyledAttributes(themeId, new int[]{attr});
        try {
            backgroundResId = arr.getResourceId(0, 0);
        } catch (Exception e) {
            // attribute not defined in the theme, the default background stays
            context.getResources().getResourceName(attr);
        } finally {
            arr.recycle();
        }
        if (backgroundResId != 0) {
            rv.setInt(R.id.btn_buy, "setBackgroundResource", backgroundResId);
        }
        return rv;
    }

    @Override
    public void onDataSetChanged() {
        // Re-reads the stored widget row, so a width saved after this factory was built still
        // changes the size mode.
        mWidgetData = mWidgetPeer.queryById(mWidgetId);

        int color = EosViewUtils.getThemeColor(mContext, R.attr.tickeos_text_color_description);
        mSpanTextDesc = new ForegroundColorSpan(color);
        mSizeMode = getSizeMode(mWidgetData.getWidth());
    }

    /**
     * Widths are in dp. For example, 400 or any negative width gives SIZE_LARGE, 300 gives
     * SIZE_MEDIUM and 200 gives SIZE_SMALL; the boundaries 350 and 250 fall into the larger mode.
     */
    public static int getSizeMode(int width) {
        if (width < 0 || width >= WIDTH_LARGE_DP) {
            return BaseRemoteViewsFactory.SIZE_LARGE;
        }

        if (width >= WIDTH_MEDIUM_DP) {
            return BaseRemoteViewsFactory.SIZE_MEDIUM;
        }

        return BaseRemoteViewsFactory.SIZE_SMALL;
    }
}
