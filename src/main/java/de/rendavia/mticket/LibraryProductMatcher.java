/*
 * Loads a saved cart item by identifier and checks whether its product and every chosen
 * sub-product can still be bought. The constructor does all the work: it reads the item from the
 * preset table, looks up its main product, and walks the stored sub-product JSON recursively
 * against the product's visible form fields. The results are kept in matched, product and
 * cartItem, which the getters only read.
 */
package de.rendavia.mticket;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.ProductSelection;
import de.rendavia.mticket.peer.product.ProductPresetTable;
import de.rendavia.mticket.peer.product.ProductTable;

import java.util.Map;

public class LibraryProductMatcher {

    private final ProductTable productDao;
    private final ProductPresetTable cartItemDao;

    private BaseProduct product;
    private ProductSelection cartItem;
    /**
     * Stays false when the identifier is null, when no cart item is found, or when any check
     * fails.
     */
    private boolean matched = false;


    public LibraryProductMatcher( Context context, String cartItemIdentifier ) {
        productDao = new ProductTable( DatabaseProvider.getInstance( context ) );
        cartItemDao = new ProductPresetTable( DatabaseProvider.getInstance( context ) );

        if ( cartItemIdentifier != null ) {
            loadCartItem( cartItemIdentifier );
        }
    }

    /**
     * product is null when the item's identifier is not in the product table, and
     * matchesSubProducts then returns false.
     */
    private void loadCartItem( String cartItemIdentifier ) {
        cartItem = cartItemDao.findByIdentifier( cartItemIdentifier );

        if ( cartItem != null ) {
            ProductIdentifier identifier = cartItem.getCartProduct().getProductIdentifier();

            product = productDao.findByIdentifier( identifier );
            JsonObject subProducts = cartItem.getCartProduct().getSubproducts();
            matched = matchesSubProducts( product, subProducts );
        }
    }

    /**
     * True when the product is purchasable and each JSON entry names a visible field whose
     * sub-product list contains the entry's identifier, that sub-product is purchasable, and its
     * own nested selection matches in turn. Null JSON leaves only the product itself to check. The
     * first mismatch logs a warning and returns false.
     */
    private boolean matchesSubProducts( BaseProduct baseProduct, JsonObject subproductsJsonObject ) {
        if ( baseProduct != null && isPurchasable( baseProduct ) ) {
            if ( subproductsJsonObject != null ) {
                for ( Map.Entry<String, JsonElement> entry : subproductsJsonObject.entrySet() ) {
                    String key = entry.getKey();
                    FormField fieldToSelect = null;

                    // The first visible field with the entry's name is used.
                    for ( FormField field : baseProduct.getVisibleItems() ) {
                        if ( field.getName().equals( key ) ) {
                            fieldToSelect = field;
                            break;
                        }
                    }

                    // Each entry value is parsed as a cart product to read its identifier and its
                    // nested selection.
                    CartProduct subProduct = GsonProvider.getGson().fromJson( entry.getValue(), CartProduct.class );

                    if ( fieldToSelect != null && fieldToSelect.getSubproductList().contains( subProduct.getProductIdentifier() ) ) {
                        BaseProduct subProductOption = productDao.findByIdentifier( subProduct.getProductIdentifier() );
                        if ( isPurchasable( subProductOption ) ) {
                            if ( subProduct.getSubproducts() != null ) {
                                if ( !matchesSubProducts( subProductOption, subProduct.getSubproducts() ) ) {
                                    return false;
                                }
                            }
                        }
                        else {
                            LogCat.w( "TickeosLibraryProductMatcher", "matchProduct SubProductId " + subProduct.getProductIdentifier() + " is not purchasable via timetable" );
                            return false;
                        }
                    }
                    else {
                        LogCat.w( "TickeosLibraryProductMatcher", "matchProduct SubProductId " + subProduct.getProductIdentifier() + " not found in field " + entry.getKey() );
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Purchasable means not flagged unsaleable, allowed via timetable, and, when both sale dates
     * are set, server time within them with both ends included. Example: a window that ends at the
     * current server millisecond still counts. A window with only one date set is not checked.
     */
    private boolean isPurchasable( BaseProduct product ) {
        if ( product == null ) {
            return false;
        }
        boolean isOnSale = product.isUnsaleable() == false;
        isOnSale &= product.isPurchasableViaTimetable();

        if ( product.getSaleDateFrom() != null && product.getSaleDateTo() != null ) {
            long now = ServerTimeManager.getServerTimeMillis();
            isOnSale &= product.getSaleDateFrom().getTime() <= now && now <= product.getSaleDateTo().getTime();
        }
        return isOnSale;
    }

    public boolean isMatched() {
        return matched;
    }

    public BaseProduct getProduct() {
        return product;
    }

    public ProductSelection getCartItem() {
        return cartItem;
    }
}
