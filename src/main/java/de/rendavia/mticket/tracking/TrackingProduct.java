package de.rendavia.mticket.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.peer.product.ProductTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One cart product as reported to trackers. The identifier combines the main product and its
 * subproducts, and the delivery method is always "mobile".
 */
public class TrackingProduct {

    /**
     * Product iddentifier
     */
    private String identifier;

    /**
     * Product origin
     */
    private String origin;

    /**
     * Product name
     */
    private String name;

    /**
     * List of category names
     */
    private List<String> categories;

    /**
     * Delivery Method of the product
     * Always set to mobile
     */
    private String delivery_method;

    /**
     * Product price
     */
    private String price;

    /**
     * Product currency
     */
    private String currency;


    /**
     * Start location
     */
    private String startLocation;

    /**
     * Set all properties
     *
     * @param identifier      Product identifier
     * @param origin          Product origin
     * @param name            Product name
     * @param categories      List of category names
     * @param delivery_method Method of delivery
     * @param price           Product price
     * @param currency        current currency
     * @param startLocation   Start location
     */
    private TrackingProduct(final String identifier, final String origin, final String name, final List<String> categories, final String delivery_method, final String price, final String currency, final String startLocation) {
        super();
        this.identifier = identifier;
        this.origin = origin;
        this.name = name;
        this.categories = categories;
        this.delivery_method = delivery_method;
        this.price = price;
        this.currency = currency;
        this.startLocation = startLocation;
    }

    /**
     * Builds a string from the product's name and the names of all its subproducts.
     *
     * @param cartProduct   The product, to build a string for
     * @param context       Context to read the products from the ProductTable
     * @return              A string, containing the product name and all subproduct names
     */
    private static String buildTrackingProductIdentifier(@NonNull final CartProduct cartProduct, @NonNull final Context context) {
        // Result is the main name plus one "_"-prefixed part per subproduct. For example, main "A"
        // with one known subproduct "B" and one unknown gives "A_B_unknown_subproduct".
        final StringBuilder composed = new StringBuilder();
        // appends the main product name
        composed.append(cartProduct.getTicketMatchingName());
        if (cartProduct.getSubproducts() != null) {
            // Parts follow the iteration order of the subproduct map, so the identifier depends on
            // that order.
            for (Map.Entry<String, JsonElement> entry : cartProduct.getSubproducts().entrySet()) {
                // iterates over the list of subproducts
                final CartProduct cp = GsonProvider.getGson().fromJson(entry.getValue(), CartProduct.class);
                // Entries that deserialize to null add no part at all, not even the separator.
                if (cp != null) {
                    final BaseProduct product = ProductTable.findProductByIdentifier(context, cp.getProductIdentifier());
                    // appends each product name to the string
                    composed.append("_");
                    // A subproduct missing from the ProductTable still adds a placeholder, so the
                    // count of parts stays stable.
                    if (product != null) {
                        composed.append(product.getTicketMatchingName());
                    } else {
                        composed.append("unknown_subproduct");
                    }
                }
            }
        }
        return composed.toString();
    }

    /**
     * Builds a new TrackingProduct object from a CartProduct object.
     *
     * @param cartProduct   cart product to build a tracking product from
     * @param context       context to read the products from the ProductTable
     * @return              {@link TrackingProduct}
     */
    public static TrackingProduct getTrackingProduct(@NonNull final CartProduct cartProduct, @NonNull final Context context) {
        final String identifier = buildTrackingProductIdentifier(cartProduct, context);
        // Price stays null when the product has none, just as for the cart total.
        String price = null;
        if (cartProduct.getPrice() != null) {
            price = CurrencyFormatter.formatDecimal(cartProduct.getPrice(), '.', 2);
        }

        // Stays empty when there is no location. toString relies on that empty string to omit the
        // field.
        final StringBuilder locations = new StringBuilder();

        // start location as "name (id)", empty if there is none
        if (cartProduct.getLocation() != null) {
            locations.append(cartProduct.getLocation().getName())
                    .append(" (").append(cartProduct.getLocation().getId())
                    .append(")");
        }

        return new TrackingProduct(
                identifier,
                cartProduct.getOrigin(),
                cartProduct.getTicketName(),
                cartProduct.getCategories(),
                "mobile",
                price,
                cartProduct.getCurrency(),
                locations.toString()
        );
    }

    /**
     * Creates an array of TrackingProducts from a list of CartProducts
     *
     * @param list      {@link List} of {@link CartProduct}
     * @param context   context to read the products from the ProductTable
     * @return          {@link List} of {@link TrackingProduct}
     */
    public static List<TrackingProduct> getTrackingProductArray(final List<CartProduct> list, final Context context) {
        final ArrayList<TrackingProduct> array = new ArrayList<>();
        // One tracking product per cart product, in list order. An empty list gives an empty,
        // non-null list.
        for (CartProduct product : list) {
            array.add(getTrackingProduct(product, context));
        }
        return array;
    }

    /**
     * @return list of category names
     */
    public List<String> getCategories() {
        return categories;
    }

    /**
     * @return selected currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @return delivery method
     */
    public String getDeliveryMethod() {
        return delivery_method;
    }

    /**
     * @return product identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * @return product name
     */
    public String getName() {
        return name;
    }

    /**
     * @return product origin
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * @return product price
     */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        String startLocationString = "";
        // Only an empty location is left out of the output. Any non-empty location is printed.
        if (!"".equals(startLocation)) {
            startLocationString = ", startLocation=' " + startLocation + "\'";

        }
        return "TrackingProduct{" +
                "identifier='" + identifier + '\'' +
                ", orgin='" + origin + '\'' +
                ", name='" + name + '\'' +
                ", categories='" + categories + '\'' +
                ", delivery_method='" + delivery_method + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                startLocationString +
                '}';
    }
}
