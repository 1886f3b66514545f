/*
 * Rebuilds shop product descriptions from the stored ticket metas. Both public methods load every
 * ticket meta, skip those whose rebuy action has no cart price, and copy price, currency, zones
 * and locations through fillProductData. getProductData then resolves the product and its
 * subproducts in the product table to fill the product, tariff level and comfort level
 * identifiers. getSimpleProductData instead looks for a stored preset whose product and selected
 * subproducts match, and records that preset's identifier. Each call reads the database afresh and
 * returns a new list.
 */
package de.rendavia.mticket.productdata;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;
import de.rendavia.mticket.TICKeosMobileShopSimpleProductData;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductSelection;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.product.ProductPresetTable;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductDataBuilder {

    public static Collection<TICKeosMobileShopProductData> getProductData(Context context) {
        TicketMetaTable ticketMetaTable = new TicketMetaTable(DatabaseProvider.getInstance(context));
        List<BaseTicketMeta> tickets = ticketMetaTable.loadAll();
        // Capacity is the number of metas; skipped metas leave the list shorter.
        Collection<TICKeosMobileShopProductData> productData = new ArrayList<>(tickets.size());
        ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(context));
        for (BaseTicketMeta ticket : tickets) {
            ProductData data = new ProductData();
            // getRebuyNextAction is dereferenced directly, so every meta is expected to have a
            // rebuy action; only a missing cart price is skipped.
            CartProduct cartProduct = ticket.getRebuyNextAction().getCartPrice();
            if (cartProduct == null) {
                continue;
            }
            // Metas whose product is not in the product table are skipped entirely.
            BaseProduct productApi = productTable.findByIdentifier(cartProduct.getProductIdentifier());
            if (productApi == null) {
                continue;
            }

            // The identifier passed on is the product's ticket matching name, not the cart's
            // product identifier.
            data.setProductIdentifier(productApi.getTicketMatchingName());
            fillProductData(data, cartProduct, ticket);

            // complex work :-) lets iterate over the subproducts and find the correct role
            Set<Map.Entry<String, JsonElement>> entries = cartProduct.getSubproducts().entrySet();
            for (Map.Entry<String, JsonElement> subproduct : entries) {
                // Each subproduct value is a JSON object decoded as a CartProduct and resolved in
                // the product table; unknown subproducts are skipped.
                CartProduct cart = GsonProvider.getGson().fromJson(subproduct.getValue(), CartProduct.class);
                BaseProduct subproductApi = productTable.findByIdentifier(cart.getProductIdentifier());
                if (subproductApi == null) {
                    continue;
                }
                FormField fieldToFind = null;
                // The visible field whose name equals the subproduct key supplies the role; the
                // loop has no break, so the last such field wins.
                for (FormField field : productApi.getVisibleItems()) {
                    if (field.getName().equals(subproduct.getKey())) {
                        fieldToFind = field;
                    }
                }
                if (fieldToFind != null) {
                    // "tariffLevel" and "tarifgruppe" both select the tariff level. A field with
                    // another role, or no matching field, sets nothing, and when two subproducts
                    // share a role the later one in iteration order overwrites the earlier.
                    if ("tariffLevel".equals(fieldToFind.getRole()) || "tarifgruppe".equals(fieldToFind.getRole())) {
                        data.setTariffLevelIdentifier(subproductApi.getTicketMatchingName());
                    } else if ("comfortLevel".equals(fieldToFind.getRole())) {
                        data.setComfortLevelIdentifier(subproductApi.getTicketMatchingName());
                    }
                }
            }

            productData.add(data);
        }

        return productData;
    }

    public static Collection<TICKeosMobileShopSimpleProductData> getSimpleProductData(Context context) {
        TicketMetaTable ticketMetaTable = new TicketMetaTable(DatabaseProvider.getInstance(context));
        List<BaseTicketMeta> tickets = ticketMetaTable.loadAll();
        Collection<TICKeosMobileShopSimpleProductData> productData = new ArrayList<>(tickets.size());

        for (BaseTicketMeta ticket : tickets) {
            SimpleProductData simpleProductData = new SimpleProductData();
            CartProduct cartProduct = ticket.getRebuyNextAction().getCartPrice();
            if (cartProduct == null) {
                continue;
            }
            fillProductData(simpleProductData, cartProduct, ticket);

            // find identifier for preset
            ProductPresetTable productPresetTable = new ProductPresetTable(DatabaseProvider.getInstance(context));
            Type type = new PriceMapTypeToken().getType();
            // The empty string is what the caller gets when no preset matches.
            String identifier = "";
            // Presets are scanned in findAll order, and the first one with the same product
            // identifier and matching subproducts wins.
            for (ProductSelection presetApi : (List<ProductSelection>) productPresetTable.findAll()) {
                CartProduct presetCartProduct = presetApi.getCartProduct();
                if (presetCartProduct.getProductIdentifier().equals(cartProduct.getProductIdentifier())) {
                    // further check selected subproducts
                    Map<String, CartProduct> map = GsonProvider.getGson().fromJson(presetCartProduct.getSubproducts(), type);
                    if (matchesTariffSelection(cartProduct, map)) {
                        identifier = presetApi.getIdentifier();
                        break;
                    }
                }
            }

            simpleProductData.setIdentifier(identifier);
            productData.add(simpleProductData);
        }

        return productData;
    }

    private static void fillProductData(BaseProductData data, CartProduct cartProduct, BaseTicketMeta ticket) {
        // The price string is parsed as a BigDecimal, so a non-numeric string throws
        // NumberFormatException out of the public method; a null string gives a null price.
        data.setPrice(ticket.getPriceString() != null ? new java.math.BigDecimal(ticket.getPriceString()) : null);
        data.setCurrency(ticket.getCurrency());
        data.setTariffZoneIdentifiers(cartProduct.getZones());
        data.setQuantity(1); // always only single tickets supported

        // Locations absent from the cart leave the corresponding fields null rather than empty.
        if (cartProduct.getLocation() != null) {
            data.setStartLocation(new LocationData(cartProduct.getLocation()));
        }

        if (cartProduct.getVia() != null) {
            List<TICKeosMobileShopLocation> viaLocations = new ArrayList<>();
            for (ShopLocation location : cartProduct.getVia()) {
                viaLocations.add(new LocationData(location));
            }
            data.setViaLocations(viaLocations);
        }

        if (cartProduct.getDestination() != null) {
            data.setDestinationLocation(new LocationData(cartProduct.getDestination()));
        }
    }

    /**
     * Returns true only when the preset map is non-empty and every preset key exists in the cart's
     * subproducts with the same product identifier; extra cart subproducts are ignored. Preset
     * {tariff: A} against cart {tariff: A, comfort: B} gives true; against {tariff: C} or
     * {comfort: B} it gives false. An empty preset map gives false because the flag is never set.
     */
    private static boolean matchesTariffSelection(CartProduct cartProduct, Map<String, CartProduct> map) {
        boolean preset = false;
        JsonObject subproducts = cartProduct.getSubproducts();
        for (Map.Entry<String, CartProduct> subproduct : map.entrySet()) {
            if (subproducts.has(subproduct.getKey())) {
                try {
                    JsonObject jsonObject = subproducts.get(subproduct.getKey()).getAsJsonObject();
                    CartProduct cart = GsonProvider.getGson().fromJson(jsonObject, CartProduct.class);
                    preset = cart.getProductIdentifier().equals(subproduct.getValue().getProductIdentifier());
                } catch (JsonSyntaxException | IllegalStateException e) {
                    preset = false;
                    break;
                }
                if (!preset) {
                    break;
                }
            } else {
                preset = false;
                break;
            }
        }
        return preset;
    }
}
