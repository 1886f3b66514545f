/*
 * Stores product selection presets in the product_presets table, one row per identifier, with the
 * cart product kept as a JSON string. toContentValues and fromCursor are the two halves of that
 * mapping: the cart product is written with the shared Gson instance and read back into a
 * CartProduct, so both sides must keep the same Gson setup. findByIdentifier runs a parameterised
 * query on the identifier column and maps the row with fromCursor.
 */
package de.rendavia.mticket.peer.product;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.ProductSelection;

public class ProductPresetTable extends SQLitePeer
{
    public static final String identifierColumn = PresetColumn.IDENTIFIER.columnName;

    public ProductPresetTable(DatabaseProvider provider)
    {
        super(provider);
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public String getIdColumn()
    {
        return identifierColumn;
    }

    @Override
    public ContentValues toContentValues(ContentValues cv, Object o)
    {
        ProductSelection preset = (ProductSelection) o;

        // A null preset leaves the passed ContentValues unchanged and returns it as is.
        if (preset != null)
        {
            cv.put(PresetColumn.IDENTIFIER.columnName, preset.getIdentifier());
            String cartProduct = GsonProvider.getGson().toJson(preset.getCartProduct());
            cv.put(PresetColumn.CART_PRODUCT.columnName, cartProduct);
        }

        return cv;
    }

    @Override
    public ProductSelection fromCursor(Cursor cursor)
    {
        ProductSelection productSelection = new ProductSelection();
        productSelection.setIdentifier(cursor.getString(cursor.getColumnIndex(PresetColumn.IDENTIFIER.columnName)));

        String jsonCartProduct = cursor.getString(cursor.getColumnIndex(PresetColumn.CART_PRODUCT.columnName));
        productSelection.setCartProduct(GsonProvider.getGson().fromJson(jsonCartProduct, CartProduct.class));

        return productSelection;
    }

    public ProductSelection findByIdentifier(String identifier)
    {
        Cursor cursor = database.query(getTableName(), null, StringHelper.join(new StringBuilder(), identifierColumn, " = ?"), new String[]{identifier}, null, null, null);

        ProductSelection productSelection = null;

        try
        {
            // Each row overwrites the previous result, so if several rows share the identifier the
            // last one read is returned. With no match the method returns null.
            while (cursor.moveToNext())
            {
                productSelection = fromCursor(cursor);
            }
        }
        finally
        {
            // Closing in finally frees the cursor even when fromCursor throws.
            cursor.close();
        }

        return productSelection;
    }

    public enum PresetColumn
    {
        IDENTIFIER("identifier"),
        CART_PRODUCT("cart_product");

        public String columnName;

        private PresetColumn(String columnName)
        {
            this.columnName = columnName;
        }
    }

    public static final String TABLE_NAME = "product_presets";
}
