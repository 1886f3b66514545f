/*
 * Builds the rows of the products widget from the WidgetItem rows stored by the update service.
 * onDataSetChanged first lets the base class refresh the size mode and description colour. It then
 * loads all items, or an empty list when the backend disables the product widget, in which case
 * getCount returns 0. getViewAt fills the title, the optional subtitle and the buy button, and
 * attaches the extras that ProductsAppWidgetProvider.onItemClick reads to open the matching
 * screen.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.rendavia.mticket.model.widget.WidgetItem;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class ProductsRemoteViewsFactory extends BaseRemoteViewsFactory {
    private static final String TAG = "ProductsRemoteViewsFactory";

    private final AppWidgetItemPeer mDataPeer;
    /**
     * Assigned only in onDataSetChanged, so getCount and getViewAt rely on that having run first.
     */
    private List<WidgetItem> mData;

    public ProductsRemoteViewsFactory(Context context, AppWidgetPeer peer, WidgetInfo widgetInfo) {
        super(context, peer, widgetInfo);
        mDataPeer = new AppWidgetItemPeer(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = super.getViewAt(position);

        // A position past the end of the data yields the bare themed row with no texts and no
        // click intent.
        if (mData.size() > position) {
            WidgetItem item = mData.get(position);

            rv.setTextViewText(R.id.tv_title, item.getTitle());

            if (item.getSubtitle() != null) {
                SpannableString description = new SpannableString(item.getSubtitle());
                // Both spans cover the whole subtitle: SPAN_DESC shrinks it and mSpanTextDesc
                // gives it the theme's description colour.
                description.setSpan(SPAN_DESC, 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                description.setSpan(mSpanTextDesc, 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rv.setTextViewText(R.id.tv_description, description);
                rv.setViewVisibility(R.id.tv_description, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.tv_description, View.GONE);
            }

            // Product rows never show a status, so both status views are hidden and the buy button
            // is shown.
            rv.setTextViewText(R.id.tv_status, null);
            rv.setViewVisibility(R.id.tv_status, View.GONE);
            rv.setViewVisibility(R.id.img_status, View.GONE);
            rv.setViewVisibility(R.id.btn_buy, View.VISIBLE);

            Intent intent = new Intent();
            // Favorites and personal top sellers pass a numeric id, while a top seller passes its
            // identifier string, which the click handler parses back into a ProductIdentifier.
            intent.putExtra(ProductsAppWidgetProvider.EXTRA_ITEM_TYPE, item.getType());
            // 2: favorite, 3: personal top seller, else top seller
            if (item.getType() == 2) {
                intent.putExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_ID, item.getNumericIdentifier());
            } else if (item.getType() == 3) {
                intent.putExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_ID,
                        item.resolveProductId(mContext));
            } else {
                intent.putExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_IDENTIFIER,
                        item.getProductIdentifier().describe());
            }
            // The data string is the one updateItem in the update service stored as the cart
            // product's JSON; the click handler forwards it for favorites and personal top
            // sellers.
            intent.putExtra(ProductsAppWidgetProvider.EXTRA_DATA, item.getDataString());
            // Attached to the whole row, so a tap anywhere on it counts as a click on this item.
            rv.setOnClickFillInIntent(R.id.tickeos_widget_listrow, intent);
        }

        return rv;
    }

    @Override
    public void onDataSetChanged() {
        super.onDataSetChanged();
        if (BackendRegistry.getActiveBackend().isProductWidgetEnabled()) {
            mData = mDataPeer.queryAll(null, true, "position");
        } else {
            mData = Collections.emptyList();
        }
    }
}
