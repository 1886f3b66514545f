/*
 * Describes one entry shown in a widget: row id, position, state, type, an object identifier kept
 * as text, display strings for price, title and subtitle, and a data payload held as JSON or text.
 * fromCursor builds an item from a database row and keeps the data column as raw text. The
 * identifier is read two ways. getProductIdentifier parses it as JSON into a ProductIdentifier.
 * getNumericIdentifier and resolveProductId parse it as a number, and resolveProductId falls back
 * to a database lookup when it is not one.
 */
package de.rendavia.mticket.model.widget;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.product.PersonalTopSeller;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.PersonalTopSellerDao;

/**
 * An item shown in a widget.
 *
 */
public class WidgetItem extends JsonModel {

    private int mType;
    private long mId;
    private int mPosition;
    private int mState;
    /**
     * Final and kept as text. Each getter parses it again on every call rather than caching a
     * result.
     */
    private final String mObjectIdentifier;
    private String mPrice;
    private String mTitle;
    private String mSubtitle;
    /**
     * The payload has two forms. getDataString prefers the string and otherwise renders and caches
     * the JSON. setDataString and fromCursor clear the JSON so that only the string counts.
     */
    private JsonObject mDataJson;
    private String mDataString;

    /**
     * The data payload starts unset in both forms, so getDataString returns null until one is
     * given.
     */
    public WidgetItem(long id, int position, int state, int type, String objectIdentifier, String price, String title, String subtitle) {
        mId = id;
        mPosition = position;
        mState = state;
        mType = type;
        mObjectIdentifier = objectIdentifier;
        mPrice = price;
        mTitle = title;
        mSubtitle = subtitle;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public ProductIdentifier getProductIdentifier() {
        return GsonProvider.getGson().fromJson(mObjectIdentifier, ProductIdentifier.class);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getState() {
        return mState;
    }

    public String getPrice() {
        return mPrice;
    }

    public static WidgetItem fromCursor(Cursor cursor) {
        // getColumnIndex gives -1 for an absent column, so the cursor must project all nine
        // columns.
        int backEndIdIndex = cursor.getColumnIndex("_ID");
        int positionIndex = cursor.getColumnIndex("position");
        int stateIndex = cursor.getColumnIndex("state");
        int typeIndex = cursor.getColumnIndex("type");
        int objectIdentifierIndex = cursor.getColumnIndex("object_identifier");
        int priceIndex = cursor.getColumnIndex("price");
        int titleIndex = cursor.getColumnIndex("title");
        int subtitleIndex = cursor.getColumnIndex("subtitle");

        int dataIndex = cursor.getColumnIndex("data");

        long id = cursor.getLong(backEndIdIndex);
        int position = cursor.getInt(positionIndex);
        int state = cursor.getInt(stateIndex);
        int type = cursor.getInt(typeIndex);
        String objectIdentifier = cursor.getString(objectIdentifierIndex);
        String price = cursor.getString(priceIndex);
        String title = cursor.getString(titleIndex);
        String subtitle = cursor.getString(subtitleIndex);

        WidgetItem widgetItem = new WidgetItem(id, position, state, type, objectIdentifier, price, title, subtitle);

        String data = cursor.getString(dataIndex);
        widgetItem.mDataJson = null;
        widgetItem.mDataString = data;

        return widgetItem;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getDataString() {
        String data = mDataString;
        if (data == null) {
            // When the JSON form is absent, or GsonProvider.isJsonNullOrEmpty judges it empty,
            // null is returned and nothing is cached, so a later call checks again.
            if (!GsonProvider.isJsonNullOrEmpty(mDataJson)) {
                data = mDataJson.toString();
                mDataString = data;
            }
        }
        return data;
    }

    public long getNumericIdentifier() {
        // Throws NumberFormatException for null or non-numeric text, such as a JSON identifier.
        return Long.parseLong(mObjectIdentifier);
    }

    /**
     * Returns the productId for this widgetItem.
     * <p>
     * If the object identifier is numeric, it is the productId itself. Otherwise the productId
     * is looked up via {@link PersonalTopSellerDao#findByProductIdentifier(String)}.
     *
     * @param context the {@link Context}
     * @return a productId, if found, 0 otherwise.
     */
    public long resolveProductId(final Context context) {
        try {
            // A numeric identifier such as "42" is returned as is. Null or non-numeric text throws
            // NumberFormatException and falls through to the top-seller lookup.
            return Long.parseLong(mObjectIdentifier);
        } catch (NumberFormatException ignored) {
        }

        PersonalTopSeller personalTopSeller = new PersonalTopSellerDao(DatabaseProvider.getInstance(context))
                .findByProductIdentifier(mObjectIdentifier);

        // 0 stands for not found, and a numeric identifier of "0" also yields 0.
        return personalTopSeller != null ? personalTopSeller.getTopSellerId() : 0;
    }

    public void setDataString(String data) {
        // Clearing the JSON form makes getDataString return this string even when it is null.
        mDataJson = null;
        mDataString = data;
    }
}
