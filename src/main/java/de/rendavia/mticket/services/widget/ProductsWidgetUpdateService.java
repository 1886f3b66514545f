/*
 * Rebuilds the stored item list behind the products widget and then asks the widget to reload.
 * start initialises shared static peers and a themed context, then enqueues a job. onHandleWork
 * posts the rebuild to the main thread, where createItems collects favorites and then personal top
 * sellers, up to ten items in total. performProductsUpdate then drops items without a cart
 * product, stores the rest with their cart data and refreshes the list. When neither source added
 * an item, top sellers load through TopSellerAsyncTask, and onTopSellerLoaded appends them after
 * the existing items (mPos and mWidgetItems are shared) and runs performProductsUpdate again.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ProductSummary;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.product.PersonalTopSeller;
import de.rendavia.mticket.model.widget.WidgetItem;
import de.rendavia.mticket.peer.product.FavoriteProductDao;
import de.rendavia.mticket.peer.product.PersonalTopSellerDao;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import app.talnolor.StringBuilderFactory;

import java.util.ArrayList;
import java.util.List;

public class ProductsWidgetUpdateService extends JobIntentService implements TopSellerCallback {

    public static final String EXTRA_WIDGET_TYPE =
            StringBuilderFactory.serializeToString(ProductsWidgetUpdateService.class, ".WIDGET_TYPE");
    public static final String ACTION_STATE_CHANGE =
            StringBuilderFactory.serializeToString(ProductsWidgetUpdateService.class, ".STATE_CHANGE");
    private static final String TAG = "ProductsWidgetUpdateService";

    public static final int JOB_ID = 5555;
    /**
     * Static, so shared by every service instance. init replaces the context on each start, while
     * the peers are created once per process and then reused.
     */
    private static Context mViewContext;
    private static AppWidgetItemPeer mItemPeer;
    private static FavoriteProductDao mFavoritePeer;
    private static PersonalTopSellerDao mPersonalTopSellerPeer;
    private static ProductTable mProductPeer;
    /**
     * mFavorites and mPersonalTopSellers keep the lists createItems read, so getCartProductByPos
     * can later find cart products by id.
     */
    private List<Favorite> mFavorites = new ArrayList<>();
    private List<PersonalTopSeller> mPersonalTopSellers;
    private final List<WidgetItem> mWidgetItems = new ArrayList<>();
    /**
     * Example: 12 favorites fill all ten slots and skip both later sources; 3 favorites and 9
     * personal top sellers give the 3 plus the first 7.
     */
    private static final int MAX_ITEMS = 10;
    /**
     * Next position to assign. createItems resets it to 0 and onTopSellerLoaded continues from
     * where it stopped.
     */
    private int mPos = 0;
    private List<BaseProduct> mTopseller = new ArrayList<>();

    private void createItems() {
        // add favorites
        ArrayList<Favorite> favorites = mFavoritePeer.getAllFavorites();
        mPos = 0;
        mWidgetItems.clear();
        // top sellers are only loaded when no other item was added
        boolean addTopSeller = true;
        if (BackendRegistry.getActiveBackend().isFavoritesEnabled()) {
            for (Favorite favorite : favorites) {
                ProductSummary productSummary = ProductSummary.parseSummary(favorite);
                String subtitle = null;
                if (productSummary != null) {
                    subtitle = productSummary.toSummaryString();
                }
                // Type 2 marks a favorite, and its identifier is the favorite id as text, which
                // getCartProductByPos later compares as a number. The subtitle stays null when no
                // summary can be parsed, and the row then hides its description.
                WidgetItem object = new WidgetItem(-1, mPos, 0, 2,
                        String.valueOf(favorite.getFavoriteId()), null, favorite.getFavoriteName(),
                        subtitle);
                mWidgetItems.add(object);
                addTopSeller = false;
                mPos++;
                if (mPos >= MAX_ITEMS) {
                    break;
                }
            }
        }

        // add personal top sellers
        if (mPos < MAX_ITEMS && BackendRegistry.getActiveBackend().isPersonalTopSellerEnabled()) {
            ArrayList<PersonalTopSeller> personalTopSellers = mPersonalTopSellerPeer.getAllTopSellers();
            for (PersonalTopSeller personalTopSeller : personalTopSellers) {
                WidgetItem object = new WidgetItem(-1, mPos, 0, 3,
                        String.valueOf(personalTopSeller.getTopSellerId()), null,
                        personalTopSeller.getTopSellerName(),
                        personalTopSeller.getTopSellerTicketDescription());
                mWidgetItems.add(object);
                addTopSeller = false;
                mPos++;
                if (mPos >= MAX_ITEMS) {
                    break;
                }
            }
            mPersonalTopSellers = personalTopSellers;
        }

        // add top seller
        if (mPos < MAX_ITEMS && addTopSeller) {
            // The load finishes later. The performProductsUpdate call in onHandleWork first runs
            // on the current items, which may be none, so it clears the table; onTopSellerLoaded
            // then repeats it with the top sellers.
            new TopSellerAsyncTask(this, mViewContext).execute();
        }
        mFavorites = favorites;
    }

    /**
     * Finds an item's cart product by type and id in the lists createItems kept. A later match
     * overwrites an earlier one, and top sellers (type 1) or unmatched ids give null.
     */
    private CartProduct getCartProductByPos(int pos) {
        CartProduct cartProduct = null;
        WidgetItem widgetItem = mWidgetItems.get(pos);
        if (widgetItem.getType() == 2) {
            for (Favorite favorite : mFavorites) {
                if (favorite.getFavoriteId() == widgetItem.getNumericIdentifier()) {
                    cartProduct = favorite.getCartPrice();
                }
            }
        } else if (widgetItem.getType() == 3) {
            for (PersonalTopSeller personalTopSeller : mPersonalTopSellers) {
                if (personalTopSeller.getTopSellerId() == widgetItem.resolveProductId(mViewContext)) {
                    cartProduct = personalTopSeller.getTicketAction().getCartPrice();
                }
            }
        }
        return cartProduct;
    }

    public static void init(Context context) {
        // This themed wrapper is the context TopSellerAsyncTask and resolveProductId receive.
        mViewContext = new ContextThemeWrapper(context, R.style.ThemeDefault);

        if (mItemPeer == null) {
            mItemPeer = new AppWidgetItemPeer(context);
        }
        if (mFavoritePeer == null) {
            mFavoritePeer = new FavoriteProductDao(DatabaseProvider.getInstance(context));
        }
        if (mPersonalTopSellerPeer == null) {
            mPersonalTopSellerPeer = new PersonalTopSellerDao(DatabaseProvider.getInstance(context));
        }
        if (mProductPeer == null) {
            mProductPeer = new ProductTable(DatabaseProvider.getInstance(context));
        }
    }

    private boolean performProductsUpdate() {
        int i;
        if (mWidgetItems.isEmpty()) {
            mItemPeer.deleteAll(null, true);
            updateList();
            return false;
        }
        // Favorites and personal top sellers with no cart product are dropped, while top sellers
        // stay. After a removal i steps back, so the element that shifted into slot i is checked
        // too: removing index 0 of [A, B] checks B at index 0 next.
        for (i = 0; i < mWidgetItems.size(); i++) {
            if (getCartProductByPos(i) == null && mWidgetItems.get(i).getType() != 1) {
                mWidgetItems.remove(i);
                i--;
            }
        }
        // The filtered list is written first, and updateItem then inserts each item again with its
        // cart JSON and price.
        mItemPeer.replaceList(mWidgetItems);
        for (i = 0; i < mWidgetItems.size(); i++) {
            if (!updateItem(i, mWidgetItems.get(i))) {
                break;
            }
        }
        updateList();
        return false;
    }

    public static void start(Context context) {
        ProductsWidgetUpdateService.init(context);
        enqueueWork(context, ProductsWidgetUpdateService.class, JOB_ID, new Intent(context, ProductsWidgetUpdateService.class));
    }

    private boolean updateItem(int position, WidgetItem widgetItem) {
        CartProduct cartProduct = getCartProductByPos(position);
        // For a top seller the cart product is null, and Gson writes the text "null" as its data
        // string.
        widgetItem.setDataString(GsonProvider.getGson().toJson(cartProduct, CartProduct.class));
        // The price is copied only when a cart product with a price exists; otherwise the item
        // keeps whatever price it had.
        if (cartProduct != null && cartProduct.getPrice() != null) {
            widgetItem.setPrice(cartProduct.getPrice().toString());
        }
        mItemPeer.insert(widgetItem);
        return true;
    }

    private void updateList() {
        ProductsAppWidgetProvider.refreshProductsList(this);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogCat.v(TAG, "onHandleWork()");
        // The job returns as soon as this is posted. The rebuild then runs on the main thread,
        // where createItems may start an AsyncTask, which has to be executed from that thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Records the uptime of this run in encrypted preferences before rebuilding.
                MobileShopPrefs.saveEncryptedString(ProductsWidgetUpdateService.this, MobileShopPrefKey.WIDGET_UPDATE_UPTIME,
                        String.valueOf(SystemClock.uptimeMillis()));
                createItems();
                performProductsUpdate();
            }
        });
    }

    @Override
    public void onTopSellerLoaded(List<BaseProduct> topSeller) {
        // Appends after the items createItems added, continuing mPos, and stops once ten items
        // exist.
        mTopseller = topSeller;
        for (BaseProduct baseProduct : topSeller) {
            WidgetItem object = new WidgetItem(-1, mPos, 0, 1,
                    baseProduct.getProductIdentifier().describe(), null, baseProduct.getTicketName(),
                    baseProduct.getTicketDescription());
            mWidgetItems.add(object);
            mPos++;
            if (mPos >= MAX_ITEMS) {
                break;
            }
        }
        performProductsUpdate();
    }
}
