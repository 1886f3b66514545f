/*
 * Extracts the purchase ID and customer code from the query of the purchase-success URL. Each
 * getter parses the query on its own, throws its own exception when its key is missing, and
 * URL-decodes the value as UTF-8.
 */
package de.rendavia.mticket.fragment.web.purchase;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public class PurchaseDoneUrlParser {
    private URL url;

    public PurchaseDoneUrlParser(String purchaseDoneUrl) throws MalformedURLException {
        url = new URL(purchaseDoneUrl);
    }

    public String getCustomerCode() throws MissingCustomerCodeException {
        HashMap<String, String> queryMap = (HashMap<String, String>) UriHelper.parseQueryString(url.getQuery());
        // PurchaseWebViewClient calls this after reading the ID. A missing code therefore makes it
        // report the purchase with an empty ID.
        if (!queryMap.containsKey("customer_code")) {
            throw new MissingCustomerCodeException(url.toString());
        }
        try {
            return URLDecoder.decode(queryMap.get("customer_code"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace("PurchaseDoneUrlParser", "UnsupportedEncodingException ", e);
        }
        // An empty string is returned only when UTF-8 decoding fails.
        return "";
    }

    public String getPurchaseId() throws MissingPurchaseIdException {
        HashMap<String, String> queryMap = (HashMap<String, String>) UriHelper.parseQueryString(url.getQuery());
        if (!queryMap.containsKey("purchase_id")) {
            throw new MissingPurchaseIdException(url.toString());
        }
        try {
            return URLDecoder.decode(queryMap.get("purchase_id"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace("PurchaseDoneUrlParser", "UnsupportedEncodingException ", e);
        }
        // As in getCustomerCode, an empty string here only stands for a failed decode.
        return "";
    }

    public class MissingPurchaseIdException extends Exception {
        public MissingPurchaseIdException(String url) {
            super(String.join("", "The url called after the purchase does not contain an PurchaseId: ", url));
        }
    }

    public class MissingCustomerCodeException extends Exception {
        public MissingCustomerCodeException(String url) {
            super(String.join("", "The url called after the purchase does not contain an CustomerCode: ", url));
        }
    }
}
