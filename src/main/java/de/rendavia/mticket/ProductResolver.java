/*
 * Finds a stored product for a template identifier and a list of sub-product names, and records
 * which form field each matched sub-product fits. The constructor runs the search once. hasMatch
 * and getMatchedProduct report the result, and buildIdentifierMap turns the recorded field matches
 * into JSON per field. Candidate tariffs are tried in search order, and the first whose visible
 * fields accept every listed sub-product is used.
 */
package de.rendavia.mticket;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves a public TickeosLibraryProduct template to a BaseProduct
 * from the product table.
 */
public class ProductResolver {

    private final ProductTable productDao;
    private BaseProduct matchedProduct;
    /**
     * Cleared before each candidate tariff, so when a product is returned it holds that product's
     * field matches.
     */
    private final List<ProductMatch> matches = new ArrayList<>();

    public ProductResolver( Context context, TickeosLibraryProduct template ) {
        productDao = new ProductTable( DatabaseProvider.getInstance( context ) );
        // Without a template identifier no search runs and hasMatch is false.
        if ( template.getProductIdentifier() != null ) {
            matchedProduct = resolveProduct( template.getProductIdentifier(),
                    template.getSubProducts(), template.getProductOwnerIdentifier() );
        }
    }

    public boolean hasMatch() {
        return matchedProduct != null;
    }

    public BaseProduct getMatchedProduct() {
        return matchedProduct;
    }

    /**
     * Build a map from field name to a JsonObject holding the matched sub product's identifier.
     */
    public HashMap<String, JsonObject> buildIdentifierMap() {
        // Example: a match in field "a" with sub product X puts key "a" mapped to {"identifier":
        // X's identifier as JSON}. When two matches share a field name, only the later one is
        // kept.
        HashMap<String, JsonObject> identifiers = new HashMap<>();
        for ( ProductMatch m : matches ) {
            JsonObject jsonObj = new JsonObject();
            ProductIdentifier pi = m.getSubProduct().getProductIdentifier();
            jsonObj.add( "identifier", GsonProvider.getGson().toJsonTree( pi ) );
            identifiers.put( m.getGroup().getName(), jsonObj );
        }
        return identifiers;
    }

    /**
     * Returns null when the search finds no tariff. With no sub-product names, the first tariff is
     * returned and matches stays empty.
     */
    private BaseProduct resolveProduct( String templateIdentifier, List<String> subIdentifiers, String productOwnerId ) {
        List<BaseProduct> tariffList = productDao.searchProducts( templateIdentifier, productOwnerId );
        if ( tariffList.size() == 0 ) {
            return null;
        }
        for ( BaseProduct tariff : tariffList ) {
            matches.clear();
            if ( subIdentifiers == null || subIdentifiers.size() == 0 ) {
                return tariff;
            }
            boolean hadAllMatched = true;
            for ( String subProductName : subIdentifiers ) {
                // For each name, the first searched sub product that appears in any visible
                // field's sub-product list is taken.
                List<BaseProduct> subProducts = productDao.searchProducts( subProductName, productOwnerId );
                ProductMatch matchedItem = null;
                if ( subProducts.size() > 0 ) {
                    List<FormField> items = tariff.getVisibleItems();
                    for ( BaseProduct item : subProducts ) {
                        for ( FormField field : items ) {
                            if ( field.getSubproductList().contains( item.getProductIdentifier() ) ) {
                                matchedItem = new ProductMatch( field, item );
                                break;
                            }
                        }
                        if ( matchedItem != null ) {
                            break;
                        }
                    }
                }
                if ( matchedItem != null ) {
                    matches.add( matchedItem );
                } else {
                    // When the backend enables it, a name that cannot be placed restarts the
                    // search with that name as the main product and the remaining names as its
                    // sub-products, and a hit is returned directly. Example: names [A, B] where A
                    // fails gives resolveProduct(A, [B]). Otherwise this tariff is rejected and
                    // the next one is tried.
                    if ( BackendRegistry.getActiveBackend().isRecursiveSubProductMatchingEnabled() ) {
                        // recursive check with the unmatched sub product as main product
                        matches.clear();
                        List<String> zubiIdentifiers = new ArrayList<>( subIdentifiers );
                        zubiIdentifiers.remove( subProductName );
                        BaseProduct retTicket = resolveProduct( subProductName, zubiIdentifiers, productOwnerId );
                        if ( retTicket != null ) {
                            return retTicket;
                        }
                    }
                    hadAllMatched = false;
                    break;
                }
            }
            if ( hadAllMatched ) {
                return tariff;
            }
        }
        // Reached when no candidate accepts every name.
        return null;
    }

    /**
     * Pairs a form field with the sub product that fits into it.
     */
    public class ProductMatch {
        private FormField group;
        private BaseProduct subProduct;

        public ProductMatch( FormField group, BaseProduct subProduct ) {
            this.group = group;
            this.subProduct = subProduct;
        }

        public FormField getGroup() {
            return group;
        }

        public BaseProduct getSubProduct() {
            return subProduct;
        }
    }
}
