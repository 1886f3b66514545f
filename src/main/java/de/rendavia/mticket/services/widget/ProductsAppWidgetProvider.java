/*
 * Widget provider for the products list: it decides when the product update service runs and turns
 * row clicks into app screens. updateProducts starts ProductsWidgetUpdateService only when at
 * least one products widget is placed and the active backend enables the product widget. onEnabled
 * refreshes the list first and then triggers that update. Row clicks arrive with the extras that
 * ProductsRemoteViewsFactory puts into each row's fill-in intent, and onItemClick maps the item
 * type to a screen.
 */
package de.rendavia.mticket.services.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.widget.WidgetInfo;
import de.tickeos.mobile.android.R;

import app.talnolor.StringBuilderFactory;

public class ProductsAppWidgetProvider extends BaseAppWidgetProvider {

    public static final String ACTION_UPDATE_WIDGET =
            StringBuilderFactory.serializeToString(ProductsAppWidgetProvider.class, ".UPDATE_WIDGET");
    public static final String EXTRA_ITEM_TYPE =
            StringBuilderFactory.serializeToString(ProductsAppWidgetProvider.class, ".ITEM_TYPE");
    public static final String EXTRA_OBJECT_IDENTIFIER =
            StringBuilderFactory.serializeToString(ProductsAppWidgetProvider.class, ".OBJECT_IDENTIFIER");
    public static final String EXTRA_OBJECT_ID =
            StringBuilderFactory.serializeToString(ProductsAppWidgetProvider.class, ".OBJECT_ID");
    public static final String EXTRA_DATA =
            StringBuilderFactory.serializeToString(ProductsAppWidgetProvider.class, ".DATA");

    private static final String TAG = "ProductsAppWidgetProvider";

    public static void refreshProductsList(Context context) {
        refreshList(context, ProductsAppWidgetProvider.class);
    }

    /**
     * Returns true only when the update job was enqueued. False means nothing was started, either
     * because no widget is placed or because the feature is off.
     */
    public static boolean updateProducts(Context context) {
        if (getWidgetIds(context, ProductsAppWidgetProvider.class).length <= 0) {
            return false;
        }

        if (!BackendRegistry.getActiveBackend().isProductWidgetEnabled()) {
            return false;
        }

        ProductsWidgetUpdateService.start(context);

        return true;
    }

    @Override
    @NonNull
    public PendingIntent createPendingIntentForBroadcast(Context context) {
        Intent intent = new Intent(context, ProductsAppWidgetProvider.class);
        // Widget type 2 matches getType of this provider; the tickets provider sends only its
        // reload action.
        intent.putExtra(ProductsWidgetUpdateService.EXTRA_WIDGET_TYPE, 2);
        intent.setAction(ProductsAppWidgetProvider.ACTION_UPDATE_WIDGET);
        // FLAG_UPDATE_CURRENT keeps one pending intent for this request code and replaces its
        // extras, and FLAG_IMMUTABLE stops the receiving side from changing it.
        return PendingIntent.getBroadcast(context, -531496958, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public RemoteViews onCreateViews(Context context, WidgetInfo widgetInfo) {
        RemoteViews rv = super.onCreateViews(context, widgetInfo);
        // Only the empty-state text differs from the base views.
        rv.setTextViewText(R.id.tickeos_tv_empty, context.getText(R.string.tickeos_widget_empty_products));
        return rv;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        refreshProductsList(context);
        updateProducts(context);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onItemClick(Context context, Intent intent) {
        int itemType = intent.getIntExtra(EXTRA_ITEM_TYPE, -1);
        String objectIdentifierStr = intent.getStringExtra(EXTRA_OBJECT_IDENTIFIER);
        // The identifier string is parsed on every click, although only top-seller clicks use it;
        // it holds the describe() output that the views factory stored.
        ProductIdentifier productIdentifier =
                GsonProvider.getGson().fromJson(objectIdentifierStr, ProductIdentifier.class);
        long objectId = intent.getLongExtra(EXTRA_OBJECT_ID, -1);
        String data = intent.getStringExtra(EXTRA_DATA);
        TickeosIntentBuilder builder = new TickeosIntentBuilder();
        // Types follow the values the update service gives each WidgetItem. Any other value opens
        // nothing, including the -1 default for a missing extra.
        switch (itemType) {
            // top seller
            case 1:
                builder.privShowProduct(productIdentifier, null, "widget");
                break;
            // favorite
            case 2:
                builder.privShowWidgetFavorite(objectId, data);
                break;
            // personal top seller
            case 3:
                builder.privShowWidgetPersonalTopSeller(objectId, data);
                break;
            default:
                return;
        }
        intent = builder.create(context);
        // NEW_TASK is needed because the activity is started from a non-activity context;
        // CLEAR_TOP closes activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
