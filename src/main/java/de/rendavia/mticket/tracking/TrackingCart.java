package de.rendavia.mticket.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.cartprice.CartProduct;

import java.util.List;

/**
 * Snapshot of a purchase for tracking. The price is a formatted string, and every field is fixed
 * once built.
 */
public class TrackingCart {

    /**
     * Total Price
     */
    private String price;

    /**
     * Currency
     */
    private String currency;

    /**
     * Contains Voucher
     */
    private boolean contains_voucher;

    /**
     * Selected Payment Method
     */
    private String payment_method;

    /**
     * List of Items
     */
    private List<TrackingProduct> items;

    /**
     * @param price           Total Price
     * @param currency        Currency
     * @param contains_voucher Contains Voucher
     * @param payment_method  Selected Payment Method
     * @param items           List of Items
     */
    private TrackingCart(final String price, final String currency, final boolean contains_voucher, final String payment_method, final List<TrackingProduct> items) {
        super();
        this.price = price;
        this.currency = currency;
        this.contains_voucher = contains_voucher;
        this.payment_method = payment_method;
        this.items = items;
    }

    /**
     * Creates a TrackingCart from BuyRequestBody
     *
     * @param cartObject    {@link BuyRequestBody} to get a tracking cart from
     * @param context       context to read the products from the ProductTable
     * @return              {@link TrackingCart}
     */
    public static TrackingCart getTrackingCartFromCart(@NonNull final BuyRequestBody cartObject, @NonNull final Context context) {
        // gets the currency from the first product of the list
        final List<CartProduct> productList = cartObject.getProductList();
        // An empty product list falls back to "EUR". Otherwise the first product's currency stands
        // for the whole cart, so mixed currencies are not reflected.
        final String currency = !productList.isEmpty() ? productList.get(0).getCurrency() : "EUR";
        // gets the total price of the request
        final java.math.BigDecimal priceRaw = cartObject.getTotalPrice();
        // Price stays null when the request has no total. Trackers must accept a null price.
        String price = null;
        if (priceRaw != null) {
            // Formats the raw total with '.' as separator and two decimals.
            price = CurrencyFormatter.formatDecimal(priceRaw, '.', 2);
        }
        // gets the payment method from the cart object
        final String payment_method = cartObject.getPaymentMethod().get("id");
        // gets the list of cart items
        final List<TrackingProduct> items = TrackingProduct.getTrackingProductArray(cartObject.getProductList(), context);
        // Items are built from the same product list as the currency, so the cart and its items
        // agree on currency only when all products share it.
        return new TrackingCart(price, currency, cartObject.hasVouchers(), payment_method, items);
    }

    /**
     * @return If Cart has a voucher or not
     */
    public boolean containsVoucher() {
        return contains_voucher;
    }

    /**
     * @return current selected currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @return list of products in this cart
     */
    public List<TrackingProduct> getItems() {
        return items;
    }

    /**
     * @return the selected payment method
     */
    public String getPaymentMethod() {
        return payment_method;
    }

    /**
     * @return total price
     */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "TrackingCart{" +
                "price=" + price +
                ", currency='" + currency + '\'' +
                ", contains_voucher=" + contains_voucher +
                ", payment_method='" + payment_method + '\'' +
                ", items=" + items +
                '}';
    }

}
