/*
 * Fetches the product catalog from the server and keeps it in a ten-minute cache held in static
 * fields, so every ProductRepository instance shares one copy. loadProducts and loadProduct answer
 * from the cache while it is valid. Otherwise executeRequest starts an HttpRequestTask, and its
 * response passes through storeResponse, which refreshes the cache on HTTP 200 or reports the
 * error to the caller. On the network path the caller's onSuccess runs only after a successful
 * store, with the catalog or the product looked up in it.
 */
package de.rendavia.mticket.peer.product;

import android.content.Context;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.request.product.ProductSummaryRequest;

import java.net.HttpURLConnection;
import java.util.Date;

public class ProductRepository {
    private static Date cacheTime;
    private static ProductCatalog cachedResponse;
    private Context context;

    public ProductRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a response arrived with status 200; then the body is cached together
     * with the current time. A missing response is reported as status -1, and any other status is
     * passed to onError unchanged. In both failure cases the cache keeps its previous value.
     */
    public static boolean storeResponse(ProductRepository repository, ApiResponse productCatalogResponse, ResponseCallback callback) {
        boolean success = false;
        if (productCatalogResponse.response != null) {
            if (productCatalogResponse.response.getStatus().getStatusCode() == HttpURLConnection.HTTP_OK) {
                ProductCatalog catalog = (ProductCatalog) productCatalogResponse.body;
                cacheTime = new Date();
                cachedResponse = catalog;
                success = true;
            } else {
                callback.onError(productCatalogResponse.response.getStatus());
            }
        } else {
            callback.onError(new HttpResponseStatus(-1));
        }

        return success;
    }

    public static ProductCatalog getCachedResponse() {
        return cachedResponse;
    }

    public static BaseProduct findProduct(ProductRepository repository, ProductIdentifier identifier) {
        return repository.findInCache(identifier);
    }

    public void loadProducts(final ResponseCallback<ProductCatalog> callback) {
        if (cachedResponse != null && isCacheValid()) {
            // Return cached response if it's still valid
            callback.onSuccess(cachedResponse);
        } else {
            // Fetch from the API and update cache
            executeRequest(new HttpRequestTask.Callback<ProductCatalog>() {
                @Override
                public void onResponse(ApiResponse<ProductCatalog> productCatalogResponse) {
                    if (storeResponse(ProductRepository.this, productCatalogResponse, callback)) {
                        callback.onSuccess(getCachedResponse());
                    }
                }

                @Override
                public void onSessionExpired() {
                }
            });
        }
    }

    public void loadProduct(final ProductIdentifier identifier, final ResponseCallback<BaseProduct> callback) {
        if (cachedResponse != null && isCacheValid()) {
            BaseProduct product = findInCache(identifier);
            // Receives null when no cached product has an equal identifier.
            callback.onSuccess(product);
        } else {
            executeRequest(new HttpRequestTask.Callback<ProductCatalog>() {
                @Override
                public void onResponse(ApiResponse<ProductCatalog> response) {
                    if (storeResponse(ProductRepository.this, response, callback)) {
                        BaseProduct product = findProduct(ProductRepository.this, identifier);
                        callback.onSuccess(product);
                    }
                }

                @Override
                public void onSessionExpired() {
                }
            });
        }
    }

    private void executeRequest(HttpRequestTask.Callback<ProductCatalog> callback) {
        ProductSummaryRequest request = new ProductSummaryRequest(context);
        new HttpRequestTask<>(callback).execute(request);
    }

    private static boolean isCacheValid() {
        long TTL = 600000L; // 10 minutes

        if (cacheTime == null) {
            return false;
        }

        // Worked example: a catalog cached at 1,000,000 ms stays valid while the clock reads below
        // 1,600,000 ms. At exactly 1,600,000 ms it has expired.
        return cacheTime.getTime() + TTL > System.currentTimeMillis();
    }

    private BaseProduct findInCache(ProductIdentifier identifier) {
        // Linear scan comparing identifiers with equals; the first match wins. Both callers reach
        // this only once cachedResponse is set, since it is dereferenced here without a check.
        for (BaseProduct product : cachedResponse.getProducts()) {
            if (product.getProductIdentifier().equals(identifier)) {
                return product;
            }
        }
        return null;
    }
}
