/*
 * Holds one backend's connection settings, licence list and display options, and turns them into
 * the URLs and flags the rest of the app reads. Plain endpoint URLs come from buildUrl, which
 * joins the protocol, getHost(), an optional port and either overriddenRoute or backendRoute with
 * an endpoint path. Signed static URLs come from buildStaticUrl, which uses backendStaticRoute and
 * a SHA-1 hash over clientName and the path. Web view URLs are built with Uri.Builder on protocol
 * and host only, and two of them get a Base64 authorization parameter from the session. Feature
 * flags test membership in licenses, and most later methods forward to those flags or getters
 * under other names.
 */
package de.rendavia.mticket.backend.structure;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import de.rendavia.mticket.TickeosLibraryProduct;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.crypto.HashAlgorithms;
import de.rendavia.mticket.helper.AppVersionHelper;
import de.rendavia.mticket.model.login.LoginResponse;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

/**
 * Configuration of a MobileShop backend.
 */
public class Backend {
	/**
	 * Log tag used by appendAuthorizationParameter.
	 */
	private static final String TAG = Backend.class.getSimpleName();

	/**
	 * Scheme of every URL built in this class: buildUrl, buildStaticUrl, the Uri.Builder methods,
	 * getAppReEntryFallbackUrl and getInstance.
	 */
	private String webservice_protocol = "https";
	private String webservice_path_manifest = "manifest";
	private String webservice_path_product = "product";
	/**
	 * The query string is part of this path value; buildUrl appends it after the route, and
	 * java.net.URL keeps "?storable=true" as the query of the result.
	 */
	private String webservice_path_product_storable = "product?storable=true";
	private String webservice_path_messages = "messages";
	private String webservice_path_login = "login";
	private String webservice_path_logout = "logout";
	private String webservice_path_claimTicket = "claimTicket";
	private String webservice_path_external_entitlement = "customer/external_entitlement/link";
	private String webservice_path_contingent = "contingent";
	private String webservice_external_entitlement_fields = "customer/external_entitlement/fields";
	/**
	 * Query parameter name under which appendAuthorizationParameter adds the encoded login data
	 * for buildPreconfiguredUrl and getProductListUrl.
	 */
	private String webservice_key_authorization = "authorization";
	private String webservice_path_customer_storages = "customer/storages";
	private String webservice_path_customer_data = "customer/current";
	private long signatureEnforceDate = 1483225200000L;
	/**
	 * Time zone ID read by getTimeZone; null or empty selects the fallback zone there.
	 */
	private String timezone;
	private String clientName;
	private String applicationKey;
	private String optionExtraWebviewRegistrationUrl;
	private String optionExtraWebviewRegistrationDoneUrl;
	private String optionExtraWebviewForgotPasswordUrl;
	private String optionExtraWebviewForgotPasswordDoneUrl;
	private String optionExtraWebviewRegistrationKeyUsername = "username";
	private String serviceOptionsFilename;
	private String infoOptionsFilename;
	private String ticketUserFilename = "tickeos_ticketuser_fields";
	/**
	 * Milliseconds, read through getDelayForPurchaseRetry and its alias getPurchaseRetryDelay.
	 */
	private long delayForPurchaseRetry = 10 * 1000; // 10 seconds
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L suffixes make the whole product long arithmetic.
	 * Read through getCartDeleteOffset and getCartValidityDuration.
	 */
	private long cartDeleteOffset = 24L * 60L * 60L * 1000L; // 1 day
	/**
	 * String plus char appends the character, so the prefix is "TICKeosMobileShop." with the
	 * trailing dot.
	 */
	private String optionExtraTrackerEventPrefix = "TICKeosMobileShop" + '.';
	/**
	 * Must be non-null before any licence flag or its alias runs, since each of them calls
	 * contains on this list.
	 */
	private List<String> licenses;
	private String backendHost;
	/**
	 * When non-empty this replaces backendHost in getHost, and therefore in every URL built here,
	 * in getInstance and in getBrowserCallbackUrl.
	 */
	private String overriddenHost = null;
	/**
	 * Optional; when set, buildUrl and buildStaticUrl put its number into the URL, otherwise the
	 * protocol's default port applies. The Uri.Builder methods, getAppReEntryFallbackUrl and
	 * getInstance do not use it.
	 */
	private Port mPort = null;
	/**
	 * Prefix for buildUrl paths; it ends in '/' because buildUrl concatenates route and endpoint
	 * without a separator, so "login" becomes "/index.php/mobileService/login".
	 */
	private String backendRoute = "/index.php/mobileService/";
	/**
	 * Replaces backendRoute in buildUrl when non-empty and needs its own leading and trailing '/'
	 * for the same reason; buildStaticUrl ignores it.
	 */
	private String overriddenRoute = null;
	/**
	 * Prefix for buildStaticUrl only; the identifier suffix follows it directly, so it also ends
	 * in '/'.
	 */
	private String backendStaticRoute = "/uploads/mobile/";
	private String appTheme;
	private boolean backendIsDefault;
	private String backendPosition;
	private String optionExtraMatomoUrl;
	private String optionExtraMatomoSiteId;
	private String optionExtraMatomoDispatchInterval;
	private String optionExtraMatomoEventPrefix;
	private String layoutBlockFile = "tickeos_layoutblock_default";
	private String layoutBlockFileNoBackground = "tickeos_layoutblock_default_no_bg";
	private String bottomNavigationLayoutFile;
	private String statusBarFile = "tickeos_status_bar_bg";
	private String identifier;
	private String displayName;
	private String backendType;
	private String androidOnly;
	private String iosOnly;
	private String vuIdentifier;
	private String vuFullName;
	private String optionExtraWebViewExternalPreconfigurationPath;
	private String optionExtraWebViewProductListPath;
	private String optionExternalProductServiceFallback = "talnolor";
	private String optionExtraWebViewLoginSuccessPath;
	private String optionExtraWebViewPurchaseCancelPath;
	private String optionExtraWebViewPurchaseSuccessPath;

	public String getLayoutBlockFile() {
		return layoutBlockFile;
	}

	public String getLayoutBlockFileNoBackground() {
		return layoutBlockFileNoBackground;
	}

	public String getStatusBarFile() {
		return statusBarFile;
	}

	public String getServiceOptionsFilename() {
		return serviceOptionsFilename;
	}

	public String getInfoOptionsFilename() {
		return infoOptionsFilename;
	}

	public String getRegistrationUrl() {
		return optionExtraWebviewRegistrationUrl;
	}

	public String getRegistrationDoneUrl() {
		return optionExtraWebviewRegistrationDoneUrl;
	}

	public String getForgotPasswordUrl() {
		return optionExtraWebviewForgotPasswordUrl;
	}

	public String getForgotPasswordDoneUrl() {
		return optionExtraWebviewForgotPasswordDoneUrl;
	}

	public String getRegistrationKeyUsername() {
		return optionExtraWebviewRegistrationKeyUsername;
	}

	public long getSignatureEnforceDate() {
		return signatureEnforceDate;
	}

	/**
	 * An empty override counts as none, so both null and "" fall back to backendHost.
	 */
	public String getHost() {
		// Use an overridden host instead of the used one.
		if (overriddenHost != null && !TextUtils.isEmpty(overriddenHost)) {
			return overriddenHost;
		}
		return backendHost;
	}

	public String getAppTheme() {
		return appTheme;
	}

	public boolean isBackendDefault() {
		return backendIsDefault;
	}

	public String getProtocol() {
		return webservice_protocol;
	}

	public TimeZone getTimeZone() {
		TimeZone timeZone;
		// Only null or empty takes the Berlin fallback; TimeZone.getTimeZone answers GMT for an ID
		// it does not recognise, so a misspelt value yields GMT.
		if (this.timezone != null && !TextUtils.isEmpty(this.timezone)) {
			timeZone = TimeZone.getTimeZone(this.timezone);
		} else {
			timeZone = TimeZone.getTimeZone("Europe/Berlin");
		}
		return timeZone;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getVuIdentifier() {
		return vuIdentifier;
	}

	/**
	 * Endpoint getters like this one pass a path below the route to buildUrl and return null
	 * whenever buildUrl does.
	 */
	public URL getAddPaymentMethodUrl() {
		return buildUrl("payment_method/add");
	}

	/**
	 * Built from protocol, getHost() and a fixed path, so unlike buildUrl it ignores mPort and
	 * overriddenRoute; it returns null if the URL constructor rejects the protocol.
	 * getBrowserCallbackUrl turns it into a string.
	 */
	public URL getAppReEntryFallbackUrl() {
		try {
			return new URL(this.webservice_protocol,
					this.getHost(), "/index.php/mobile/webViews/appReEntryFallback");
		} catch (MalformedURLException e) {
			e.getMessage();
		}
		return null;
	}

	public URL getAuthorizeUrl() {
		return buildUrl("connect/authorize");
	}

	/**
	 * Builds the web view URL that opens one product preset: scheme and host as in buildUrl but no
	 * port, the preconfiguration path, then each query parameter only when the product supplies
	 * it, in this fixed order. Uri.Builder percent-encodes the values, so identifiers with spaces
	 * or '&' stay intact. The path field has no default, which hasExternalPreconfigurationPath
	 * lets callers check first.
	 */
	public String buildPreconfiguredUrl(Context context, TickeosLibraryProduct product) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(this.webservice_protocol)
				.authority(this.getHost())
				.path(optionExtraWebViewExternalPreconfigurationPath);

		// A null identifier leaves the parameter out entirely rather than sending an empty value.
		if (product.getProductIdentifier() != null) {
			builder.appendQueryParameter("productIdentifier", product.getProductIdentifier());
		}
		// Only positive values are sent; long division truncates, so 90500 ms becomes "90" and
		// anything under 1000 ms becomes "0".
		if (product.getValidityBegin() > 0) {
			// entering seconds NOT milliseconds!!!
			builder.appendQueryParameter("validityBegin",
					Long.toString(product.getValidityBegin() / 1000L));
		}
		// The location object's toQueryValue decides the text form; start and destination use the
		// same conversion.
		if (product.getStartLocation() != null) {
			builder.appendQueryParameter("startLocation", product.getStartLocation().toQueryValue());
		}
		// Only the first tariff zone is sent as viaZone; further entries are dropped and an empty
		// or null list sends none.
		if (product.getTariffZoneIdentifiers() != null && product.getTariffZoneIdentifiers().size() >= 1) {
			builder.appendQueryParameter("viaZone", product.getTariffZoneIdentifiers().get(0));
		}
		if (product.getDestinationLocation() != null) {
			builder.appendQueryParameter("destinationLocation", product.getDestinationLocation().toQueryValue());
		}

		// Added last and only when the session holds credentials of the authorization type;
		// otherwise the URL carries no login data.
		appendAuthorizationParameter(context, builder, webservice_key_authorization);

		return builder.toString();
	}

	/**
	 * Same scheme, host and authorization handling as buildPreconfiguredUrl but without product
	 * parameters; buildProductListUrl and getBrowserPurchaseUrl forward here.
	 */
	public String getProductListUrl(Context context) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(this.webservice_protocol)
				.authority(this.getHost())
				.path(optionExtraWebViewProductListPath);

		appendAuthorizationParameter(context, builder, webservice_key_authorization);

		return builder.toString();
	}

	public URL getBuyUrl() {
		return buildUrl("buy");
	}

	public URL getCartPriceUrl() {
		return buildUrl("cartPrice");
	}

	public URL getClaimTicketUrl() {
		return buildUrl(webservice_path_claimTicket);
	}

	public URL getContingentUrl() {
		return buildUrl(webservice_path_contingent);
	}

	public String getClientName() {
		return clientName;
	}

	public String getApplicationKey() {
		return applicationKey;
	}

	public URL getConnectListUrl() {
		return buildUrl("connect/list");
	}

	public URL getCreateAccessTokenUrl() {
		return buildUrl("connect/create_access_token");
	}

	public URL getCreditUrl() {
		return buildUrl("customer/credit");
	}

	public URL getCurrentCustomerUrl() {
		return buildUrl(webservice_path_customer_data);
	}

	public URL getCustomerFieldsUrl() {
		return buildUrl("customer/fields");
	}

	/**
	 * A null or empty keyId addresses the whole storage collection; otherwise the id is appended
	 * as is as a path segment, e.g. "k1" gives ".../customer/storages/k1".
	 */
	public URL getCustomerStoragesUrl(String keyId) {
		if (keyId != null && !"".equals(keyId)) {
			return buildUrl(webservice_path_customer_storages + '/' + keyId);
		}
		return buildUrl(webservice_path_customer_storages);
	}

	public URL getEvalPaymentMethodUrl() {
		return buildUrl("payment_method/eval");
	}

	public URL getExternalEntitlementFieldsUrl() {
		return buildUrl(webservice_external_entitlement_fields);
	}

	public URL getLinkExternalEntitlementUrl() {
		return buildUrl(webservice_path_external_entitlement);
	}

	public URL getListPaymentMethodsUrl() {
		return buildUrl("payment_method/list");
	}

	public URL getProductPresetsUrl() {
		return buildUrl("productPresets");
	}

	public URL getLoginCredentialsFieldsUrl() {
		return buildUrl("customer/login/credentials/fields");
	}

	public URL getLoginUrl() {
		return buildUrl(webservice_path_login);
	}

	/**
	 * Scheme, host and a configured path, with no query and no authorization parameter; the
	 * purchase cancel and success URLs below differ only in which path field they use.
	 */
	public String getLoginSuccessUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(this.webservice_protocol)
				.authority(this.getHost())
				.path(optionExtraWebViewLoginSuccessPath);
		// Uri.Builder renders this as scheme "://" host followed by the path.
		return builder.toString();
	}

	public String getPurchaseCancelUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(this.webservice_protocol)
				.authority(this.getHost())
				.path(optionExtraWebViewPurchaseCancelPath);
		return builder.toString();
	}

	public String getPurchaseSuccessUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(this.webservice_protocol)
				.authority(this.getHost())
				.path(optionExtraWebViewPurchaseSuccessPath);
		return builder.toString();
	}

	public URL getLogoutUrl() {
		return buildUrl(webservice_path_logout);
	}

	public URL getLogUrl() {
		return buildUrl("log");
	}

	public URL getManifestUrl() {
		return buildUrl(webservice_path_manifest);
	}

	public URL getMessagesUrl() {
		return buildUrl(webservice_path_messages);
	}

	/**
	 * Get the default PRODUCT webservice URL for the current Backend.
	 *
	 * @return PRODUCT webservice URL, or null on error
	 */
	public URL getProductUrl() {
		return buildUrl(webservice_path_product);
	}

	public URL getProductStorableUrl() {
		return buildUrl(webservice_path_product_storable);
	}

	/**
	 * Get the EXTERNAL PRODUCT webservice URL for the current Backend.
	 *
	 * @return PRODUCT webservice URL, or null on error
	 */
	public URL getExternalProductUrl() {
		return buildUrl("product/external");
	}

	public URL getResourceListUrl() {
		return buildUrl("resource_list");
	}

	public URL getRemovePaymentMethodUrl() {
		return buildUrl("payment_method/remove");
	}

	public URL getRequestReceiptUrl() {
		return buildUrl("requestReceipt");
	}

	public URL getRevokeUrl() {
		return buildUrl("connect/revoke");
	}

	public URL getSendConfirmationEmailUrl() {
		return buildUrl("customer/confirmation/email/send");
	}

	public URL getSetDefaultPaymentMethodUrl() {
		return buildUrl("payment_method/set_default");
	}

	public URL getSyncUrl() {
		return buildUrl("sync");
	}

	public URL getTicketUrl() {
		return buildUrl("ticket");
	}

	/**
	 * Exact, case-sensitive comparison, so "Live" counts as not live; backendType must be non-null
	 * here. isProduction forwards to this.
	 */
	public boolean isLiveBackend() {
		return backendType.equals("live");
	}

	public boolean isButtonTextNotAllCaps() {
		// Each licence flag from here to isAddressBook is an exact, case-sensitive List.contains
		// check of a "mobileShop."-prefixed name; any other spelling reads as off.
		return licenses.contains("mobileShop.ButtonTextNotAllCaps");
	}

	public boolean isBeaconTicketInspection() {
		return licenses.contains("mobileShop.BeaconTicketInspection");
	}

	public boolean isBiometricConfirmation() {
		return licenses.contains("mobileShop.BiometricConfirmation");
	}

	public boolean isCanUpdateCartProducts() {
		return licenses.contains("mobileShop.CanUpdateCartProducts");
	}

	public boolean isCredit() {
		return licenses.contains("mobileShop.Credit");
	}

	public boolean isCreateFavouriteFromPurchase() {
		return licenses.contains("mobileShop.CreateFavouriteFromPurchase");
	}

	public boolean isCustomerData() {
		return licenses.contains("mobileShop.CustomerData");
	}

	public boolean isDarkMode() {
		return licenses.contains("mobileShop.DarkMode");
	}

	public boolean isDashboard() {
		return licenses.contains("mobileShop.Dashboard");
	}

	public boolean isDashboardLink() {
		return licenses.contains("mobileShop.DashboardLink");
	}

	public boolean isDefaultPaymentSettable() {
		return licenses.contains("mobileShop.DefaultPaymentSettable");
	}

	public boolean isDisableAppWidgetProgressBitmap() {
		return licenses.contains("mobileShop.DisableAppWidgetProgressBitmap");
	}

	public boolean isDisplaySwitchesInsteadOfCheckboxes() {
		return licenses.contains("mobileShop.DisplaySwitchesInsteadOfCheckboxes");
	}

	public boolean isExternalProductInterface() {
		return licenses.contains("mobileShop.ExternalProductInterface");
	}

	public boolean isExternalStationInterface() {
		return licenses.contains("mobileShop.ExternalStationInterface");
	}

	public boolean isGooglePay() {
		return licenses.contains("mobileShop.GooglePay");
	}

	public boolean isGuestCheckout() {
		return licenses.contains("mobileShop.GuestCheckout");
	}

	public boolean isInAppWidget() {
		return licenses.contains("mobileShop.InAppWidget");
	}

	public boolean isIndividualProductRange() {
		return licenses.contains("mobileShop.IndividualProductRange");
	}

	public boolean isInstantValidityHintHideNeverShowAgain() {
		return licenses.contains("mobileShop.InstantValidityHintHideNeverShowAgain");
	}

	public boolean isJumpToJourneyPlannerOnDashboard() {
		return licenses.contains("mobileShop.JumpToJourneyPlannerOnDashboard");
	}

	public boolean isJumpToJourneyPlannerOnPurchaseList() {
		return licenses.contains("mobileShop.JumpToJourneyPlannerOnPurchaseList");
	}

	public boolean isLinkExternalEntitlement() {
		return licenses.contains("mobileShop.LinkExternalEntitlement");
	}

	public boolean isLoginButtonAtBottom() {
		return licenses.contains("mobileShop.LoginButtonAtBottom");
	}

	public boolean isLoginData() {
		return licenses.contains("mobileShop.LoginData");
	}

	public boolean isMultipleCartProducts() {
		return licenses.contains("mobileShop.MultipleCartProducts");
	}

	public boolean isNativeLogin() {
		return licenses.contains("mobileShop.NativeLogin");
	}

	public boolean isPayPal() {
		return licenses.contains("mobileShop.PayPal");
	}

	public boolean isPaymentManager() {
		return licenses.contains("mobileShop.PaymentManager");
	}

	public boolean isPersonalTopseller() {
		return licenses.contains("mobileShop.PersonalTopseller");
	}

	public boolean isPrefillCustomerDataGuestCheckout() {
		return licenses.contains("mobileShop.PrefillCustomerDataGuestCheckout");
	}

	public boolean isProductDataReverseSearch() {
		return licenses.contains("mobileShop.ProductDataReverseSearch");
	}

	public boolean isProductFavourites() {
		return licenses.contains("mobileShop.ProductFavourites");
	}

	/**
	 * Inverted check: without the ShowProductList entry the list counts as hidden, so an empty
	 * licence list hides it. isPurchaseEnabled and hasProductList negate this again.
	 */
	public boolean isProductListHidden() {
		return !licenses.contains("mobileShop.ShowProductList");
	}

	public boolean isProductListStartingPrice() {
		return licenses.contains("mobileShop.ProductListStartingPrice");
	}

	public boolean isProductUserProfiles() {
		return licenses.contains("mobileShop.ProductUserProfiles");
	}

	public boolean isProductVoucher() {
		return licenses.contains("mobileShop.ProductVoucher");
	}

	public boolean isProductsAppWidget() {
		return licenses.contains("mobileShop.ProductsAppWidget");
	}

	public boolean isQrCodeScanner() {
		return licenses.contains("mobileShop.QRCodeScanner");
	}

	public boolean isQuickCheckout() {
		return licenses.contains("mobileShop.QuickCheckout");
	}

	public boolean isQuickCheckoutSwipeToBuy() {
		return licenses.contains("mobileShop.QuickCheckoutSwipeToBuy");
	}

	public boolean isRegistration() {
		return licenses.contains("mobileShop.Registration");
	}

	public boolean isReportCrashToGraylog() {
		return licenses.contains("mobileShop.ReportCrashToGraylog");
	}

	public boolean isRequestReceipt() {
		return licenses.contains("mobileShop.RequestReceipt");
	}

	public boolean isReverseLogicForPurchaseViaJourneyPlanner() {
		return licenses.contains("mobileShop.ReverseLogicForPurchaseViaJourneyPlanner");
	}

	public boolean isRepurchaseTicket() {
		return licenses.contains("mobileShop.RepurchaseTicket");
	}

	public boolean isRestorePassword() {
		return licenses.contains("mobileShop.RestorePassword");
	}

	public boolean isPurchaseDialog() {
		return licenses.contains("mobileShop.PurchaseDialog");
	}

	public boolean isSeasonTicketManagement() {
		return licenses.contains("mobileShop.SeasonTicketManagement");
	}

	public boolean isSecureTicketing() {
		return licenses.contains("mobileShop.SecureTicketing");
	}

	public boolean isConnect() {
		return licenses.contains("mobileShop.Connect");
	}

	public boolean isShowCustomerConsentInline() {
		return licenses.contains("mobileShop.ShowCustomerConsentInline");
	}

	public boolean isSkipPurchaseConfirmation() {
		return licenses.contains("mobileShop.SkipPurchaseConfirmation");
	}

	public boolean isSortTicketZones() {
		return licenses.contains("mobileShop.SortTicketZones");
	}

	public boolean isKeepDuplicateTarifZones() {
		return licenses.contains("mobileShop.KeepDuplicateTarifZones");
	}

	public boolean isStationLocator() {
		return licenses.contains("mobileShop.StationLocator");
	}

	public boolean isStayLoggedIn() {
		return licenses.contains("mobileShop.StayLoggedIn");
	}

	public boolean isTicketAlwaysFullBrightness() {
		return licenses.contains("mobileShop.TicketAlwaysFullBrightness");
	}

	public boolean isTicketNotifications() {
		return licenses.contains("mobileShop.TicketNotifications");
	}

	public boolean isTicketsAppWidget() {
		return licenses.contains("mobileShop.TicketsAppWidget");
	}

	public boolean isKeepUnregisteredTicketsOnBackendChange() {
		return licenses.contains("mobileShop.KeepUnregisteredTicketsOnBackendChange");
	}

	public boolean isTitleTextAllCaps() {
		return licenses.contains("mobileShop.TitleTextAllCaps");
	}

	public boolean isTracking() {
		return licenses.contains("mobileShop.Tracking");
	}

	public boolean isApplicationShortcuts() {
		return licenses.contains("mobileShop.ApplicationShortcuts");
	}

	public boolean isAddressBook() {
		return licenses.contains("mobileShop.AddressBook");
	}

	public long getCartDeleteOffset() {
		return cartDeleteOffset;
	}

	public long getDelayForPurchaseRetry() {
		return delayForPurchaseRetry;
	}

	public String getTicketUserFilename() {
		return ticketUserFilename;
	}

	public URL getSaveLoginCredentialsUrl() {
		return buildUrl("customer/login/credentials/save");
	}

	public URL getSaveCustomerUrl() {
		return buildUrl("customer/save");
	}

	public URL getPasswordResetUrl() {
		return buildUrl("customer/password/reset");
	}

	/**
	 * The hash is computed over "messages" and the identifier becomes the path segment before it,
	 * e.g. identifier "x" gives "/uploads/mobile/x/" followed by the hash.
	 */
	public URL getSignedMessagesUrl(String identifier) {
		return buildStaticUrl(webservice_path_messages, identifier);
	}

	/**
	 * Build a signed PRODUCT webservice url
	 *
	 * @param signature path segment placed before the computed signature hash
	 * @return PRODUCT webservice URL, or null on error
	 */
	public URL getSignedProductUrl(String signature) {
		return buildStaticUrl(webservice_path_product, signature);
	}

	public URL getSignedManifestUrl(String identifier) {
		return buildStaticUrl(webservice_path_manifest, identifier);
	}

	public List<String> getLicenses() {
		return licenses;
	}

	public String getTrackerEventPrefix() {
		return optionExtraTrackerEventPrefix;
	}

	/**
	 * Only this and setClientName change configuration in this class; clientName feeds
	 * getUserAgent and the hash in buildStaticUrl, so both give different results after it
	 * changes.
	 */
	public void setApplicationKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getExternalProductServiceFallback() {
		return optionExternalProductServiceFallback;
	}

	/**
	 * The text leaves out overriddenHost, overriddenRoute, mPort and the web view path fields, so
	 * it shows backendHost even when getHost answers with the override; applicationKey and the
	 * licence list are printed in full.
	 */
	@Override
	public String toString() {
		return "Backend{" +
				"webservice_protocol='" + webservice_protocol + '\'' +
				", webservice_path_manifest='" + webservice_path_manifest + '\'' +
				", webservice_path_product='" + webservice_path_product + '\'' +
				", webservice_path_messages='" + webservice_path_messages + '\'' +
				", webservice_path_login='" + webservice_path_login + '\'' +
				", webservice_path_logout='" + webservice_path_logout + '\'' +
				", webservice_path_claimTicket='" + webservice_path_claimTicket + '\'' +
				", webservice_path_external_entitlement='" + webservice_path_external_entitlement + '\'' +
				", webservice_path_contingent='" + webservice_path_contingent + '\'' +
				", webservice_external_entitlement_fields='" + webservice_external_entitlement_fields + '\'' +
				", webservice_key_authorization='" + webservice_key_authorization + '\'' +
				", androidOnly='" + androidOnly + '\'' +
				", iosOnly='" + iosOnly + '\'' +
				", vuIdentifier='" + vuIdentifier + '\'' +
				", vuFullName='" + vuFullName + '\'' +
				", identifier='" + identifier + '\'' +
				", displayName='" + displayName + '\'' +
				", backendType='" + backendType + '\'' +
				", signatureEnforceDate=" + signatureEnforceDate +
				", timezone='" + timezone + '\'' +
				", clientName='" + clientName + '\'' +
				", applicationKey='" + applicationKey + '\'' +
				", optionExtraWebviewRegistrationUrl='" + optionExtraWebviewRegistrationUrl + '\'' +
				", optionExtraWebviewRegistrationDoneUrl='" + optionExtraWebviewRegistrationDoneUrl + '\'' +
				", optionExtraWebviewForgotPasswordUrl='" + optionExtraWebviewForgotPasswordUrl + '\'' +
				", optionExtraWebviewForgotPasswordDoneUrl='" + optionExtraWebviewForgotPasswordDoneUrl + '\'' +
				", optionExtraWebviewRegistrationKeyUsername='" + optionExtraWebviewRegistrationKeyUsername + '\'' +
				", serviceOptionsFilename='" + serviceOptionsFilename + '\'' +
				", infoOptionsFilename='" + infoOptionsFilename + '\'' +
				", ticketUserFilename='" + ticketUserFilename + '\'' +
				", delayForPurchaseRetry=" + delayForPurchaseRetry +
				", cartDeleteOffset=" + cartDeleteOffset +
				", optionExtraTrackerEventPrefix='" + optionExtraTrackerEventPrefix + '\'' +
				", licenses=" + licenses +
				", backendHost='" + backendHost + '\'' +
				", backendRoute='" + backendRoute + '\'' +
				", backendStaticRoute='" + backendStaticRoute + '\'' +
				", appTheme='" + appTheme + '\'' +
				", backendIsDefault=" + backendIsDefault +
				", backendPosition='" + backendPosition + '\'' +
				", optionExtraMatomoUrl='" + optionExtraMatomoUrl + '\'' +
				", optionExtraMatomoSiteId='" + optionExtraMatomoSiteId + '\'' +
				", optionExtraMatomoDispatchInterval='" + optionExtraMatomoDispatchInterval + '\'' +
				", optionExtraMatomoEventPrefix='" + optionExtraMatomoEventPrefix + '\'' +
				", layoutBlockFile='" + layoutBlockFile + '\'' +
				", layoutBlockFileNoBackground='" + layoutBlockFileNoBackground + '\'' +
				", bottomNavigationLayoutFile='" + bottomNavigationLayoutFile + '\'' +
				", statusBarFile='" + statusBarFile + '\'' +
				", optionExternalProductServiceFallback='" + optionExternalProductServiceFallback + '\'' +
				'}';
	}

	/***
	 * Construct a user agent identifier suitable for HTTP sessions.
	 *
	 * @param context application context to deduce identification data from.
	 * @return string to use as "User-Agent"
	 */
	public String getUserAgent(Context context) {
		// Example: clientName "Shop", version "3.4", identifier "b1", device "Maker d1 - 'M5'",
		// release "12" and SDK 31 give "Shop/3.4/2021.01/b1 (Maker d1 - 'M5'; Android; 12, SDK:
		// 31)". A null clientName or identifier appears as the text "null".
		String agentName = clientName;
		String agentVersion = AppVersionHelper.getVersionName(context);
		String agentBackend = identifier;
		String agentDevice = getDeviceDescription();
		String agentFirmware = Build.VERSION.RELEASE + ", SDK: " + Build.VERSION.SDK_INT;
		String agentPlatform = "Android";

		// The literal "2021.01" is the same one hashed in buildStaticUrl; changing one without the
		// other is possible, since they are separate literals.
		return agentName + '/' + agentVersion + '/' + "2021.01" + '/' + agentBackend + " ("
				+ agentDevice + "; " + agentPlatform + "; "
				+ agentFirmware + ")";
	}

	/**
	 * Joins manufacturer, the device name from Build.DEVICE and the model in quotes, in that
	 * order, e.g. "Maker d1 - 'M5'"; getUserAgent embeds it inside its parentheses.
	 */
	public String getDeviceDescription() {
		String deviceManufacturer = Build.MANUFACTURER;
		String deviceModel = Build.MODEL;
		String deviceDisplayName = Build.DEVICE;

		return deviceManufacturer + " " + deviceDisplayName + " - '" + deviceModel + "'";
	}

	/**
	 * Append the Base64 encoded authorization data as query parameter when logged in
	 * with the authorization auth type.
	 *
	 * @param context the Android context
	 * @param builder the builder the parameter is appended to
	 * @param authId  name of the query parameter
	 */
	public void appendAuthorizationParameter(Context context, Uri.Builder builder, String authId) {
		// Does nothing unless credentials exist and the stored auth type is AUTHORIZATION, so
		// callers may invoke it without checking the session themselves.
		if (SessionManager.hasCredentials(context) &&
				SessionManager.getAuthType(context) == MobileShopAuthType.AUTHORIZATION) {
			// A fresh LoginResponse is filled only with the stored authorization types, so that is
			// the only session data placed into the JSON.
			LoginResponse tmpLogin = new LoginResponse();
			tmpLogin.setAuthorizationTypes(SessionManager.getLoginData(context));
			Gson gs = GsonProvider.getGson();

			String auth = gs.toJson(tmpLogin);
			LogCat.v(TAG, "addAuthorizationParameter");
			// NO_WRAP keeps the Base64 text on one line without a trailing newline;
			// appendQueryParameter then percent-encodes '+', '/' and '=' so the value survives in
			// the query.
			builder.appendQueryParameter(authId,
					Base64.encodeToString(auth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		}
	}

	/**
	 * Construct a signature URL to the backend.
	 *
	 * @param urlPart          webservice path that goes into the signature hash.
	 * @param identifierSuffix path segment placed before the signature hash.
	 * @return URL to the backend.
	 */
	private URL buildStaticUrl(String urlPart, String identifierSuffix) {
		// Example: clientName "Shop" and urlPart "product" hash the string "Shop|2021.01|product",
		// and with suffix "p1" the path is "/uploads/mobile/p1/" followed by that hash. The hash
		// depends only on clientName and urlPart, not on the suffix or host, and a null clientName
		// is hashed as the text "null". Uses getHost() and mPort like buildUrl but never
		// overriddenRoute, and returns null if the URL cannot be built.
		URL url = null;
		try {
			String sha1 = HashAlgorithms.sha1(this.clientName + "|2021.01|" + urlPart);
			if (mPort != null) {
				url = new URL(this.webservice_protocol, this.getHost(), mPort.getPortNumber(),
						this.backendStaticRoute + identifierSuffix + '/' + sha1);
			} else {
				url = new URL(this.webservice_protocol, this.getHost(), this.backendStaticRoute + identifierSuffix + '/'
						+ sha1);
			}
		} catch (MalformedURLException e) {
			e.getMessage();
		}
		return url;
	}

	private URL buildUrl(String urlPart) {
		URL url = null;
		try {

			if (mPort != null) {
					url = new URL(this.webservice_protocol, this.getHost(), mPort.getPortNumber(),
							((this.overriddenRoute != null && !TextUtils.isEmpty(this.overriddenRoute)) ?
									this.overriddenRoute : this.backendRoute) + urlPart);
			} else {
				url = new URL(this.webservice_protocol, this.getHost(),
						((this.overriddenRoute != null && !TextUtils.isEmpty(this.overriddenRoute)) ?
								this.overriddenRoute : this.backendRoute) + urlPart);
			}
		} catch (MalformedURLException e) {
			e.getMessage();
		}
		return url;
	}

	/**
	 * These four only test for null, so an empty string counts as configured;
	 * isWebPasswordResetEnabled, isWebRegistrationEnabled, isBrowserPurchaseEnabled and
	 * isProductsWebviewEnabled build on them.
	 */
	public boolean hasForgotPasswordUrl() {
		return optionExtraWebviewForgotPasswordUrl != null;
	}
	public boolean hasRegistrationUrl() {
		return optionExtraWebviewRegistrationUrl != null;
	}
	public boolean hasProductListPath() {
		return optionExtraWebViewProductListPath != null;
	}
	public boolean hasExternalPreconfigurationPath(){
		return optionExtraWebViewExternalPreconfigurationPath != null;
	}

	// The names under which the shop's screens and requests ask for the settings above.

	/** The key under which data of this backend is stored (tickets, favourites, logs). */
	public String getBackendKey() {
		return identifier;
	}

	public String getBackendName() {
		return identifier;
	}

	public String getName() {
		return identifier;
	}

	/** Tickets are filed under the transport company's identifier when the backend has one. */
	public boolean useVuIdentifier() {
		return vuIdentifier != null && !vuIdentifier.isEmpty();
	}

	public boolean usesVuIdentifier() {
		return useVuIdentifier();
	}

	/** The secret with which requests and responses are signed. */
	public String getApiSecret() {
		return applicationKey;
	}

	public boolean useSwitches() {
		return isDisplaySwitchesInsteadOfCheckboxes();
	}

	public boolean isFavoritesEnabled() {
		return isProductFavourites();
	}

	public boolean isReceiptEnabled() {
		return isRequestReceipt();
	}

	public boolean isSecureTicketingEnabled() {
		return isSecureTicketing();
	}

	/**
	 * Same licence as isSecureTicketing, as are syncTicketsAfterPurchase and the Aztec and
	 * parameter flags further down, so that one licence switches all of them together.
	 */
	public boolean isSecureSessionEnabled() {
		return isSecureTicketing();
	}

	public boolean isProductWidgetEnabled() {
		return isProductsAppWidget();
	}

	public boolean isTicketWidgetEnabled() {
		return isTicketsAppWidget();
	}

	public boolean isSystemBrightnessControlled() {
		return isTicketAlwaysFullBrightness();
	}

	/**
	 * getLayoutPrefix, getLayoutBlockName and getTemplateBackgroundName all return
	 * layoutBlockFile; getLayoutBlockNameWithoutDivider returns the no-background variant.
	 */
	public String getLayoutPrefix() {
		return layoutBlockFile;
	}

	public String getLayoutBlockName() {
		return layoutBlockFile;
	}

	/**
	 * True when the ButtonTextNotAllCaps licence is present, i.e. button texts keep their case.
	 */
	public boolean keepsOriginalCase() {
		return isButtonTextNotAllCaps();
	}

	public boolean isFingerprintConfirmationEnabled() {
		return isBiometricConfirmation();
	}

	public long getPurchaseRetryDelay() {
		return getDelayForPurchaseRetry();
	}

	public boolean isTConnectEnabled() {
		return isConnect();
	}

	public String getRegistrationUri() {
		return getRegistrationUrl();
	}

	public boolean isBrowserPurchaseEnabled() {
		// True when either web view path is set; both checks are plain null tests.
		return hasProductListPath() || hasExternalPreconfigurationPath();
	}

	public URL getStorageUrl(String keyId) {
		return getCustomerStoragesUrl(keyId);
	}

	public boolean isBuyAgainEnabled() {
		return isRepurchaseTicket();
	}

	public String getStatusBarBackgroundName() {
		return statusBarFile;
	}

	public boolean usesDashboard() {
		return isDashboard();
	}

	public boolean isTitleUpperCase() {
		return isTitleTextAllCaps();
	}

	public String buildProductListUrl(Context context) {
		return getProductListUrl(context);
	}

	public boolean isMagnesEnabled() {
		return isPayPal();
	}

	public boolean supportsLocationPicker() {
		return isExternalStationInterface();
	}

	public boolean isCrashLoggingEnabled() {
		return isReportCrashToGraylog();
	}

	/** The server instance this backend talks to; when it changes, the stored session and data go. */
	public String getInstance() {
		return getProtocol() + "://" + getHost();
	}

	/** How long a product stays valid in the cart. */
	public long getCartValidityDuration() {
		return getCartDeleteOffset();
	}

	/** The product endpoint answers with the catalogue: products and category tree. */
	public URL getProductCatalogUrl() {
		return getProductUrl();
	}

	/** The key under which the widgets and stored data of this backend are filed. */
	public String getKey() {
		// Same value as getBackendKey, getBackendName, getName, getBackendId and getCreditConfig,
		// all of which end at identifier.
		return getBackendKey();
	}

	public String getBackendId() {
		return identifier;
	}

	/** Credit entries are stored per backend, under its identifier. */
	public String getCreditConfig() {
		return identifier;
	}

	public String getSdkName() {
		return clientName;
	}

	public long getSignatureCheckTime() {
		return getSignatureEnforceDate();
	}

	public String getTemplateBackgroundName() {
		return layoutBlockFile;
	}

	public String getTicketUserFieldsFile() {
		return getTicketUserFilename();
	}

	public String getPasswordResetUri() {
		return getForgotPasswordUrl();
	}

	public String getPasswordResetDoneUri() {
		return getForgotPasswordDoneUrl();
	}

	public String getRegistrationDoneUri() {
		return getRegistrationDoneUrl();
	}

	public String getBrowserPurchaseUrl(Context context) {
		return getProductListUrl(context);
	}

	public URL getCustomerDataUrl() {
		return getCurrentCustomerUrl();
	}

	public URL getCustomerDetailsUrl() {
		return buildUrl("customer/details");
	}

	public URL getCustomerProfileUrl() {
		return buildUrl("customer/profile");
	}

	public URL getCustomerUpdateUrl() {
		return getSaveCustomerUrl();
	}

	public URL getEmailUrl() {
		return getSendConfirmationEmailUrl();
	}

	public URL getLinkExternalListUrl() {
		return buildUrl("customer/external_entitlement/list");
	}

	public URL getLinkExternalUrl() {
		return getLinkExternalEntitlementUrl();
	}

	public URL getLogUploadUrl() {
		return getLogUrl();
	}

	public URL getPasswordPolicyUrl() {
		return buildUrl("customer/password/policy");
	}

	public URL getPasswordUpdateUrl() {
		return buildUrl("customer/password/update");
	}

	public URL getPaymentUrl() {
		return buildUrl("payment");
	}

	public URL getPaymentDetailUrl() {
		return buildUrl("payment/detail");
	}

	public URL getPaymentInfoUrl() {
		return buildUrl("payment/info");
	}

	public URL getPaymentMethodIdUrl() {
		return buildUrl("payment_method/id");
	}

	public URL getPaymentReceiptUrl() {
		return buildUrl("payment/receipt");
	}

	public URL getReceiptUrl() {
		return getRequestReceiptUrl();
	}

	public URL getProductSummaryUrl() {
		return buildUrl("product/summary");
	}

	public URL getProductUpdateUrl() {
		return buildUrl("product/update");
	}

	public URL getResourcesUrl() {
		return getResourceListUrl();
	}

	public URL getStaticManifestUrl(String identifier) {
		return getSignedManifestUrl(identifier);
	}

	public URL getStaticMessagesUrl(String identifier) {
		return getSignedMessagesUrl(identifier);
	}

	public URL getStaticProductUrl(String identifier) {
		return getSignedProductUrl(identifier);
	}

	public URL getTConnectAuthCodeUrl() {
		return getAuthorizeUrl();
	}

	public URL getTConnectJsonUrl() {
		return buildUrl("connect/json");
	}

	public URL getTConnectLayoutUrl() {
		return buildUrl("connect/layout");
	}

	public URL getTConnectLoginUrl() {
		return buildUrl("connect/login");
	}

	/** The ticket list is what the sync endpoint answers. */
	public URL getTicketListUrl() {
		return getSyncUrl();
	}

	public URL getSessionTicketsUrl() {
		return getTicketUrl();
	}

	public boolean allowsDuplicateValues() {
		return isKeepDuplicateTarifZones();
	}

	public boolean sortsMultipleValues() {
		return isSortTicketZones();
	}

	public boolean hidePurchaseConfirmation() {
		return isSkipPurchaseConfirmation();
	}

	public boolean confirmPurchaseOnLogin() {
		return isPurchaseDialog();
	}

	/** Secure tickets come with the sync; plain tickets are fetched as templates. */
	public boolean syncTicketsAfterPurchase() {
		return isSecureTicketing();
	}

	public boolean hasCart() {
		return isMultipleCartProducts();
	}

	public boolean isCartEnabled() {
		return isMultipleCartProducts();
	}

	/**
	 * True exactly when hasCart and isCartEnabled are false, all three reading the
	 * MultipleCartProducts licence.
	 */
	public boolean isSingleProductRestricted() {
		return !isMultipleCartProducts();
	}

	public boolean isProductBuyable() {
		return isCanUpdateCartProducts();
	}

	public boolean hasFilterStringLicence() {
		return isExternalProductInterface();
	}

	/**
	 * hasGeoSupport and isGeolocationAvailable both read the StationLocator licence.
	 */
	public boolean hasGeoSupport() {
		return isStationLocator();
	}

	public boolean isGeolocationAvailable() {
		return isStationLocator();
	}

	public boolean isAnonymousPurchaseEnabled() {
		return isGuestCheckout();
	}

	public boolean isAztecContentEnabled() {
		return isSecureTicketing();
	}

	public boolean isAztecContentDeletionEnabled() {
		return isSecureTicketing();
	}

	public boolean isTicketParametersEnabled() {
		return isSecureTicketing();
	}

	public boolean isParameterDisplayEnabled() {
		return isSecureTicketing();
	}

	public boolean isParameterTemplatesEnabled() {
		return isSecureTicketing();
	}

	public boolean isParameterFieldsEnabled() {
		return isSecureTicketing();
	}

	public boolean isBeaconEnabled() {
		return isBeaconTicketInspection();
	}

	public boolean isBeaconInspectionEnabled() {
		return isBeaconTicketInspection();
	}

	/**
	 * This and the next two methods all read the DefaultPaymentSettable licence.
	 */
	public boolean isDefaultPaymentUsable() {
		return isDefaultPaymentSettable();
	}

	public boolean supportsDefaultPayment() {
		return isDefaultPaymentSettable();
	}

	public boolean isSetDefaultPaymentEnabled() {
		return isDefaultPaymentSettable();
	}

	public boolean isPaymentShortcutEnabled() {
		return isQuickCheckout();
	}

	public boolean isFillWithContactEnabled() {
		return isAddressBook();
	}

	public boolean isGooglePayEnabled() {
		return isGooglePay();
	}

	public boolean isProduction() {
		return isLiveBackend();
	}

	public boolean isLoginEnabled() {
		return isNativeLogin();
	}

	/**
	 * True only with the NativeLogin licence and without Connect; isLoginEnabled checks
	 * NativeLogin alone.
	 */
	public boolean isNativeLoginOnly() {
		return isNativeLogin() && !isConnect();
	}

	public boolean isLoginFormAtBottom() {
		return isLoginButtonAtBottom();
	}

	public boolean shouldSetLoginFlag() {
		return isLoginData();
	}

	public boolean isStayLoggedInEnabled() {
		return isStayLoggedIn();
	}

	public boolean isPasswordResetEnabled() {
		return isRestorePassword();
	}

	public boolean isWebPasswordResetEnabled() {
		return hasForgotPasswordUrl();
	}

	public boolean isRegistrationEnabled() {
		return isRegistration();
	}

	public boolean isWebRegistrationEnabled() {
		return hasRegistrationUrl();
	}

	public boolean isNotificationsEnabled() {
		return isTicketNotifications();
	}

	public boolean isTicketNotificationEnabled() {
		return isTicketNotifications();
	}

	public boolean isOverviewEnabled() {
		return isInAppWidget();
	}

	/**
	 * Both top-seller flags read the PersonalTopseller licence.
	 */
	public boolean isPersonalTopSellerEnabled() {
		return isPersonalTopseller();
	}

	public boolean isTopSellerRankingEnabled() {
		return isPersonalTopseller();
	}

	public boolean isPurchaseEnabled() {
		// Double negation of isProductListHidden, so true exactly when the ShowProductList licence
		// is present.
		return !isProductListHidden();
	}

	/** With the purchase routed through the journey planner, the shop's own buy button is hidden. */
	public boolean isPurchaseHidden() {
		return isJumpToJourneyPlannerOnPurchaseList();
	}

	public boolean hasProductList() {
		return !isProductListHidden();
	}

	public boolean isRebuyEnabled() {
		return isRepurchaseTicket();
	}

	public boolean isSaveTicketAsFavoriteEnabled() {
		return isCreateFavouriteFromPurchase();
	}

	public boolean isStartingPriceEnabled() {
		return isProductListStartingPrice();
	}

	public boolean isProductVoucherEnabled() {
		return isProductVoucher();
	}

	/** The voucher button is left out when vouchers come in by scanning only. */
	public boolean isVoucherButtonHidden() {
		// True only when scanning is licensed and vouchers are not; with both licences or neither
		// the button is not hidden.
		return isQrCodeScanner() && !isProductVoucher();
	}

	public boolean isVoucherScanEnabled() {
		return isQrCodeScanner();
	}

	public boolean supportsCredit() {
		return isCredit();
	}

	public boolean supportsShortcuts() {
		return isApplicationShortcuts();
	}

	public boolean usePersonalizationSwitch() {
		return isProductUserProfiles();
	}

	public boolean useStaticWidgetImage() {
		return isDisableAppWidgetProgressBitmap();
	}

	/** The page to which a browser returns after a payment or login, and which opens the app again. */
	public String getBrowserCallbackUrl() {
		URL url = getAppReEntryFallbackUrl();
		// Passes a null from getAppReEntryFallbackUrl through instead of turning it into a string.
		return url != null ? url.toString() : null;
	}

	/** Product data that names an unknown sub product is searched again with it as the main product. */
	public boolean isRecursiveSubProductMatchingEnabled() {
		return isProductDataReverseSearch();
	}

	public String getLayoutBlockNameWithoutDivider() {
		return layoutBlockFileNoBackground;
	}

	public boolean isDashboardLinkEnabled() {
		return isDashboardLink();
	}

	public boolean isJourneyPlannerEnabled() {
		return isJumpToJourneyPlannerOnDashboard();
	}

	public boolean isFavouritesEnabled() {
		return isProductFavourites();
	}

	/** The products are bought in a web view when the backend names a product list page. */
	public boolean isProductsWebviewEnabled() {
		return hasProductListPath();
	}

	public boolean isCreditsEnabled() {
		return isCredit();
	}
}
