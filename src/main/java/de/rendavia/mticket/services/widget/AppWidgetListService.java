/*
 * Supplies the list adapters for home-screen widgets. Given the widget id from the intent, it
 * finds or creates the stored WidgetInfo and returns a tickets or products factory for it. The
 * library and the AppWidgetPeer are set up in onCreate, before any factory is requested. When no
 * row exists yet, the type comes from the class name of the provider that the AppWidgetManager
 * reports. A row with unknown size (-1) is then stored so that later calls find it.
 */
package de.rendavia.mticket.services.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.widget.WidgetInfo;



@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppWidgetListService extends RemoteViewsService {

    @SuppressWarnings("unused")
    private static final String TAG = "AppWidgetListService";

    /**
     * Key of the int extra that carries the widget id; BaseAppWidgetProvider.onCreateViews puts it
     * on the service intent.
     */
    public static final String EXTRA_WIDGET_ID = AppWidgetListService.class.getName() + ".WIDGET_ID";

    private AppWidgetPeer mWidgetPeer;

    @Override
    public void onCreate() {
        super.onCreate();
        TickeosLibraryInternal.initialize(this);
        mWidgetPeer = new AppWidgetPeer(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent data) {

        // A missing extra yields 0, which then goes through the same lookup as any other id.
        final int id = data.getIntExtra(EXTRA_WIDGET_ID, 0);

        int type;

        WidgetInfo info = mWidgetPeer.queryById(id);
        if (info == null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            // getAppWidgetInfo returns null for an unknown id, in which case the provider is
            // treated as missing.
            AppWidgetProviderInfo providerInfo = manager.getAppWidgetInfo(id);
            ComponentName provider = providerInfo != null ? providerInfo.provider : null;

            if (provider == null) {
                throw new IllegalArgumentException(
                        "onGetViewFactory: missing provider: id=" + id);
            }
            type = getTypeFromProvider(id, provider);
            info = new WidgetInfo(id, -1, -1, type);
            // Because the new row is stored, the next request for this widget uses the stored type
            // instead of asking the AppWidgetManager again.
            mWidgetPeer.insert(info);
        } else {
            type = info.getType();
        }

        return choseFactory(id, info, type);
    }

    private RemoteViewsFactory choseFactory(int id, WidgetInfo info, int type) {

        // Type 1 maps to tickets and type 2 to products; any other stored value ends in an
        // exception.
        switch (type) {
            case BaseAppWidgetProvider.TYPE_TICKETS:
                return new TicketsRemoteViewsFactory(getApplicationContext(), mWidgetPeer, info);
            case BaseAppWidgetProvider.TYPE_PRODUCTS:
                return new ProductsRemoteViewsFactory(getApplicationContext(), mWidgetPeer, info);
            default:
                throw new IllegalArgumentException(
                        "onGetViewFactory: invalid widget type: id=" + id + " type=" + type);

        }

    }

    private int getTypeFromProvider(int id, ComponentName provider) {
        // Only the exact class names of the two concrete providers are recognised; any other
        // provider class is rejected.
        if (ProductsAppWidgetProvider.class.getName().equals(provider.getClassName())) {
            return BaseAppWidgetProvider.TYPE_PRODUCTS;
        } else if (TicketsAppWidgetProvider.class.getName().equals(provider.getClassName())) {
            return BaseAppWidgetProvider.TYPE_TICKETS;
        } else {
            throw new IllegalArgumentException(
                    "onGetViewFactory: unknown provider: id=" + id + " provider=" + provider);
        }
    }

}
