/*
 * Holds a purchase response: validation errors grouped by area, credits, the created order, and
 * what the payment needs next, namely an app to open, a browser redirect or account data still
 * missing. Most list getters return an empty list instead of null, and the matching has... methods
 * report whether a list is non-empty, so callers can check and then read without null checks.
 * getCredits is the exception and returns its field as received.
 */
package de.rendavia.mticket.model.buy;

import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.app.PaymentApp;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductForm;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

public class BuyResponse {

	private List<ValidationError> account_errors;
	private List<ValidationError> payment_errors;
	private List<ValidationError> product_errors;
	private List<ValidationError> customer_consent_errors;
	private List<ValidationError> errors;

	private List<CreditItem> credits;

	private PaymentMethod payment_object;

	private OrderInfo order;
	private PaymentApp app;
	private RedirectInfo browser;

	private List<ProductForm> account_fields;

	private boolean transaction_repeated;

	/** The customer's stored data and the fields it lacks, sent when the order needs more account data. */
	private JsonObject customer;
	private List<String> missing_customer_fields;

	public JsonObject getCustomer() {
		return customer;
	}

	public List<String> getMissingCustomerFields() {
		// Never returns null: an absent list becomes an empty immutable list, so callers must not
		// add to the result.
		return missing_customer_fields != null ? missing_customer_fields : Collections.<String>emptyList();
	}


	public boolean hasAccountErrors() {
		return !CollectionUtils.isNullOrEmpty(account_errors);
	}

	public List<ProductForm> getAccountFields() {
		return account_fields == null ? Collections.<ProductForm>emptyList() : account_fields;
	}

	public boolean hasCustomerConsentErrors() {
		return !CollectionUtils.isNullOrEmpty(customer_consent_errors);
	}

	public List<ValidationError> getCustomerConsentErrors() {
		return customer_consent_errors == null ? Collections.<ValidationError>emptyList() : customer_consent_errors;
	}

	public boolean hasPaymentErrors() {
		return !CollectionUtils.isNullOrEmpty(payment_errors);
	}

	public boolean hasProductErrors() {
		return !CollectionUtils.isNullOrEmpty(product_errors);
	}

	public List<ValidationError> getProductErrors() {
		return product_errors == null ? Collections.<ValidationError>emptyList() : product_errors;
	}

	/**
	 * A browser object without a redirect URL counts as absent, so getBrowser may return non-null
	 * while this returns false.
	 */
	public boolean hasBrowser() {
		return browser != null && browser.getRedirectUrl() != null;
	}

	public List<ValidationError> getAccountErrors() {
		return account_errors == null ? Collections.<ValidationError>emptyList() : account_errors;
	}

	/**
	 * May return null; call hasCredits first.
	 */
	public List<CreditItem> getCredits() {
		return credits;
	}

	public List<ValidationError> getErrors() {
		return errors == null ? Collections.<ValidationError>emptyList() : errors;
	}

	public List<ValidationError> getPaymentErrors() {
		return payment_errors == null ? Collections.<ValidationError>emptyList() : payment_errors;
	}

	public boolean hasCredits() {
		return credits != null && credits.size() > 0;
	}

	public boolean hasErrors() {
		return !CollectionUtils.isNullOrEmpty(errors);
	}

	public boolean hasApp() {
		return app != null;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public RedirectInfo getBrowser() {
		return browser;
	}

	public PaymentApp getApp() {
		return app;
	}

	public PaymentMethod getPaymentObject()
	{
		return payment_object;
	}

}
