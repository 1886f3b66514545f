/*
 * Shows one product's order form, keeps a server cart price in step with the entered values and
 * drives the purchase from there. The product comes from arguments, a favorite, a top seller, a
 * library product or a ticket action; once baseProduct is set, setupProductView builds the fields
 * and the proceed button. Field edits mark cartPriceState changed, and after a 100 ms debounce
 * updateCartPrice asks the server for a price, which onCartPriceAvailable shows before
 * preselecting a quick-checkout payment. A purchase runs startPurchase, validateProduct,
 * proceedWithCartPrice, loadCreditsAndContinue and then handleCartNextStep.
 */
package de.rendavia.mticket.buyticket.product;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;


import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.InfoDialogs;
import de.rendavia.mticket.LibraryProductMatcher;
import de.rendavia.mticket.PaymentAvailabilityChecker;
import de.rendavia.mticket.ProductResolver;
import de.rendavia.mticket.ResourceCallback;
import de.rendavia.mticket.TickeosLibraryBaseProduct;
import de.rendavia.mticket.TickeosLibraryProduct;
import de.rendavia.mticket.TickeosLibrarySimpleProduct;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.beacon.Beacon;
import de.rendavia.mticket.beacon.TicketInspectionListener;
import de.rendavia.mticket.beacon.TicketInspector;
import de.rendavia.mticket.buyticket.dashboard.CreditLoadTask;
import de.rendavia.mticket.buyticket.dashboard.CreditsCallback;
import de.rendavia.mticket.buyticket.dashboard.ProductLoadTask;
import de.rendavia.mticket.buyticket.payment.DefaultPaymentStore;
import de.rendavia.mticket.buyticket.payment.PaymentDelegate;
import de.rendavia.mticket.buyticket.payment.PaymentFilter;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.buyticket.payment.PaymentParameterUtils;
import de.rendavia.mticket.buyticket.payment.PaymentSelector;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextHolder;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.login.purchase.PurchaseLoginFragment;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HapticFeedbackHandler;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.customer.AuthenticatedLayout;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.product.PersonalTopSeller;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.model.ticket.action.TickeosProductAction;
import de.rendavia.mticket.modelutils.ConsentUtils;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.cartprice.CartPriceRequest;
import de.rendavia.mticket.request.contingent.ContingentRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.tracking.TrackingProduct;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.ProductBlockView;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.rendavia.mticket.view.buttons.ProceedButton;
import de.rendavia.mticket.view.container.CustomerConsentView;
import de.rendavia.mticket.view.container.QuickCheckOutContainer;
import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.SemesterProvider;
import de.rendavia.mticket.view.viewtypes.DisplayTextViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeTicketUser;
import de.tickeos.mobile.android.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One instance receives field changes, beacon inspection events, button clicks, resource
 * downloads, quick-checkout taps, favorite save results, loaded credits and loaded products, so
 * all of these callbacks share the fields below and run against the same form state.
 */
public class ProductFragment extends BaseCartFragment implements FieldView.FieldListener, TicketInspectionListener, View.OnClickListener, ResourceCallback, QuickCheckOutContainer.QuickCheckOutListener, FavoriteSaveCallback, CreditsCallback, de.rendavia.mticket.buyticket.product.ProductLoadTask.ProductLoadListener, ProductDetailLoadTask.ProductDetailLoadListener, ProductLoadTask.ProductCallback {

	/**
	 * Argument key for a Favorite parcelable; onCreate loads its product when it has no reference
	 * and, on first creation only, takes the favorite's stored cart price as the initial
	 * cartProduct.
	 */
	private static final String FAVOURITE_KEY = ProductFragment.class.getName() + ".FAVOURITE";
	public static final String FAVOURITE_ID_KEY = ProductFragment.class.getName() + ".FAVOURITE_ID";
	public static final String PERSONAL_TOPSELLER_ID_KEY = ProductFragment.class.getName() + ".PERSONAL_TOPSELLER_ID";
	public static final String GUID_KEY = ProductFragment.class.getName() + ".GUID";
	public static final String CART_PRODUCT_KEY = ProductFragment.class.getName() + ".CART_PRODUCT";
	public static final String TICKET_ACTION_KEY = ProductFragment.class.getName() + ".TICKET_ACTION";

	/**
	 * Key under which onSaveInstanceState stores the current cartProduct; onCreate reads it back
	 * before any argument branch runs.
	 */
	public static final String CART_PRODUCT_STATE_KEY = ProductFragment.class.getName() + ".CART_PRODUCT";

	/**
	 * Saved-state key for buyPurpose, so a login or customer-data round trip can continue with the
	 * same purpose after recreation.
	 */
	private static final String QUICKBUY_TYPE_KEY = ProductFragment.class.getName() + ".QUICKBUY_TYPE";
	/**
	 * Saved-state key for cartContextProvider, which holds the copied cart context used by
	 * purchase purposes 1 and 2.
	 */
	private static final String QUICKBUY_CONTEXT_KEY = ProductFragment.class.getName() + ".QUICKBUY_CONTEXT";
	/**
	 * Saved-state key for skipRestoredCart, so local edits still win over the global cart after
	 * recreation.
	 */
	public static final String LOCAL_CHANGES_KEY = ProductFragment.class.getName() + ".LOCAL_CHANGES";
	public static final String ARG_WIDGET_DATA = ProductFragment.class.getName() + ".WIDGET_DATA";

	/**
	 * Holds the latest CreditLoadTask; it is cancelled before a new one is started and in onStop,
	 * so only one credit load reports back at a time.
	 */
	private AsyncTask<?, ?, ?> loadTask;
	/**
	 * Created lazily by getCartContextProvider; proceedWithCartPrice puts a copy of the global
	 * cart context into it for purposes 1 and 2, so those flows change the copy and not the global
	 * context.
	 */
	private CartContextHolder cartContextProvider;
	private TickeosLibraryBaseProduct libraryProduct;
	/**
	 * Identifies this form's CartProduct inside the local and global carts and inside price
	 * results; it comes from the arguments, saved state or a fresh UUID in initGuid and stays
	 * fixed afterwards.
	 */
	private String guid;
	/**
	 * Local request body built by updateCartPriceRequestBody from the global cart context; price
	 * requests and validateProduct add this form's product to it.
	 */
	private TransactionCart cartPriceRequestBody;
	/**
	 * Last price result for this form; null means no price yet, in which case startPurchase
	 * validates the product instead of reusing a result.
	 */
	private CartPriceResult cartPriceResponse;
	private BaseProduct baseProduct;
	private Favorite favouriteProduct;
	private ScrollView scrollView;
	private ViewGroup inflationArea;
	private ViewGroup navigationGroup;
	private ProceedButton proceedButton;
	private Button buyUnregisteredButton;
	private View emptyView;
	private TextView priceTextView;
	private ProgressBar progressBar;
	private CustomerConsentView customerConsentView;
	private QuickCheckOutContainer quickCheckOutContainer;
	private TextView quickBuyFeeText;
	private PaymentMethod payment;
	private BlockListController fieldsGroup;
	private ProductFieldHandler fieldHandler;
	private CartProduct cartProduct;
	private String origin;
	/**
	 * Stays false until setupProductView has run once; scheduleRefresh only posts a refresh while
	 * it is true, so edits made during setup only mark the state.
	 */
	private boolean dataReady = false;
	private boolean showValidityHint = true;
	/**
	 * Allows the library price and currency comparison in onCartPriceAvailable only for the first
	 * result, since that method sets it to false at its end.
	 */
	private boolean checkPriceMismatch = true;
	/**
	 * Set once a contingent request has passed; validateProduct skips the contingent step while it
	 * is true, and onCartPriceAvailable resets it with every new price.
	 */
	private boolean contingentChecked = false;
	/**
	 * The price request in flight, if any; each new request cancels it first, so a late answer to
	 * an older cart cannot overwrite a newer price.
	 */
	private HttpRequestTask<CartPriceResult> cartPriceRequest;
	private boolean productInCart = false;
	/**
	 * Becomes true once the user edits a field after the form is built; onCreateView then keeps
	 * the local cartProduct instead of reloading the one stored in the global cart.
	 */
	private boolean skipRestoredCart = false;
	private boolean fieldsCreated = false;
	/**
	 * STATE_CHANGED means the shown price no longer matches the fields; STATE_READY means a
	 * request has been sent or the price is current. updateCartPrice returns early on STATE_READY
	 * when no ticket action is set.
	 */
	private int cartPriceState = STATE_READY;
	private static final int STATE_READY = 0;
	private static final int STATE_CHANGED = 1;
	/**
	 * Created with the looper of the thread that constructs the fragment; it carries the debounced
	 * refreshRunnable.
	 */
	private Handler handler = new Handler();
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			updateCartPrice();
		}
	};
	/**
	 * Set and cleared by the beacon inspection callbacks; startPurchase shows a dialog and refuses
	 * to buy while it is true.
	 */
	private boolean ticketInspectionInProgress = false;
	/**
	 * Auth type recorded in onPause; onResume compares it with the current session to notice a
	 * changed account and force a new price.
	 */
	private MobileShopAuthType authType;
	/**
	 * Purpose handed to the next purchase step: 0 from the continue button, the quick-checkout
	 * purpose chosen in onCartPriceAvailable, or the purpose stored by validateProduct.
	 */
	private int buyPurpose;
	/**
	 * While true, onFieldChanged ignores changes, so filling fields from code neither marks local
	 * edits nor triggers a price refresh.
	 */
	private boolean fillingFields = false;
	/**
	 * Decides whether validateProduct inserts cartProduct into the request cart; it is cleared
	 * when a price result reports account errors and set again after customer data or a finished
	 * purpose 0.
	 */
	private boolean addToCart = true;
	/**
	 * Last validation errors; setupProductView applies them again to a rebuilt form, and
	 * onDestroyView drops them.
	 */
	private List<ValidationError> priceList;
	private AsyncTask<?, ?, ?> productIdentifierTask;
	private AsyncTask<?, ?, ?> productDetailTask;
	private AsyncTask<?, ?, ?> productIdTask;
	private TicketInspector beaconScanner;
	private PaymentAvailabilityChecker paymentAvailabilityChecker;

	/**
	 * When set before onCreate, the argument parsing in onCreate is skipped and onViewCreated
	 * loads the product from ticketActionProductIdentifier instead.
	 */
	private TickeosProductAction ticketAction = null;
	private boolean dialogMode;
	private ProductIdentifier ticketActionProductIdentifier = null;
	/**
	 * Set by onActivityResult so that onViewCreated, when a result arrives before the view is
	 * rebuilt, sets up the form rather than loading the ticket-action product again.
	 */
	private boolean activityResultReceived = false;

	/**
	 * Lets a caller holding a fragment reference deliver a price result into onCartPriceAvailable.
	 */
	public static void applyCartPrice(ProductFragment fragment, CartPriceResult cartPriceResult) {
		fragment.onCartPriceAvailable(cartPriceResult);
	}

	public static void refreshCartPrice(ProductFragment fragment) {
		fragment.updateCartPrice();
	}

	public static void setPriceShown(ProductFragment fragment, boolean shown) {
		fragment.setProgressVisible(shown);
	}

	/**
	 * Null check is needed because the container only exists after onCreateView.
	 */
	private void setQuickCheckOutEnabled(final boolean enabled) {
		if (quickCheckOutContainer != null) {
			quickCheckOutContainer.setEnabled(enabled);
		}
	}

	/**
	 * The state is marked changed even when dataReady is false, so onResume or the first setup can
	 * still pick the edit up. While ready, earlier posts are removed before posting, so three
	 * edits within 100 ms produce a single request 100 ms after the last one.
	 */
	private void scheduleRefresh() {
		cartPriceState = STATE_CHANGED;
		if (dataReady) {
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 100);
		}
	}

	/**
	 * Builds the local request body from the global cart context; on a backend without multiple
	 * cart products the cart is cut down to this form's guid before the body is taken over.
	 */
	private void updateCartPriceRequestBody() {
		cartPriceRequestBody = getGlobalCartContext().getCartPriceRequestBody();
		if (!BackendRegistry.getActiveBackend().isMultipleCartProducts()) {
			cartPriceRequestBody.getCart().keepOnlyProductWithGuid(guid);
		}

		// Copy via parcel
		Parcel parcel = Parcel.obtain();
		// The body is replaced by the result of a parcel round trip, and the pooled Parcel is
		// recycled right after because it is only needed for that copy.
		cartPriceRequestBody = ParcelUtils.copyParcelable(parcel, cartPriceRequestBody, TransactionCart.class.getClassLoader());
		parcel.recycle();
	}

	/**
	 * Prices the current field values: builds a cart product, puts it into a fresh request body,
	 * switches the UI to a waiting state and starts a CartPriceRequest whose callback hands the
	 * result back to this fragment.
	 */
	private void updateCartPrice() {

		// Check pre-conditions to make sure, we really get a price
		if (ticketAction == null) {
			if (!isVisible() || cartPriceState == STATE_READY || fieldHandler == null) {
				return;
			}
			if (baseProduct == null || baseProduct.isUnsaleable()) {
				return;
			}
		}

		if (cartPriceRequest != null) {
			cartPriceRequest.cancel();
		}

		// Field check without UI effect; its result only affects the request purpose below.
		boolean validity = fieldHandler.validate(false);

		// buildCartProduct also replaces the cartProduct field with the new object, or with null
		// when no field handler exists.
		CartProduct cardProd = buildCartProduct(false, false);
		if (cardProd != null) {
			updateCartPriceRequestBody();

			cardProd.applyProductInfo(getContext(), baseProduct);
			cardProd.markUpdatedNow();
			cardProd.setParamsIfEmpty(baseProduct.getParams());

			// indexOf uses CartProduct equality: a matching entry is replaced, otherwise the
			// product is appended, so repeated refreshes do not stack copies of this form's
			// product.
			List<CartProduct> products = cartPriceRequestBody.getCart().getProducts();
			final int cartIndex = products.indexOf(cardProd);
			if (cartIndex == -1) {
				products.add(cardProd);
			} else {
				products.set(cartIndex, cardProd);
			}
			// Marked ready before the request starts, so an edit during the request marks the
			// state changed again and triggers another refresh.
			cartPriceState = STATE_READY;

			// Shows the progress indicator instead of the price and disables proceed and quick
			// checkout until a result arrives.
			updateProgressBar(true, null);
			setProgressVisible(false);
			setProceedEnabled(false);
			setQuickCheckOutEnabled(false);

			int purpose = 0;
			boolean anonymous = false;
			// When validate(false) returns false (the value startPurchase treats as no field
			// errors), the request uses purpose 2 if the backend allows guest checkout, the
			// product is anonymous, the anonymous type is not "none" and the session is NONE or
			// ANONYMOUS.
			if (!validity) {
				anonymous = BackendRegistry.getActiveBackend().isGuestCheckout() && baseProduct.isAnonymous() && !"none".equals(ServerTimeManager.getAnonymousType(getActivity()));
				if (anonymous) {
					MobileShopAuthType authType = SessionManager.getAuthType(getActivity());
					anonymous = authType == MobileShopAuthType.NONE || authType == MobileShopAuthType.ANONYMOUS;
				}
			}
			// Example: guest-checkout backend, anonymous product, session NONE and fields passing
			// gives purpose 2; fields failing on a product that is not pre-validated give -1;
			// every other case keeps 0.
			if (anonymous) {
				purpose = 2;
			} else if (!baseProduct.isPreValidated() && validity) {
				purpose = -1;
			}

			CartPriceRequest request = CartPriceRequest.create(mActivity, cartPriceRequestBody, purpose);
			cartPriceRequest = new CartPriceRequestCallback(this, this).execute(request);
		} else {
			LogCat.e("ProductFragment", "preValidateProduct: message= cardProd == null");
		}
	}

	/**
	 * Shows the payment's hint for anonymous quick checkout when it has one and hides the text
	 * otherwise, including when no payment is chosen yet.
	 */
	private void updatePaymentInfo() {
		if (payment != null && payment.hasHintTextForAnonymousQuickCheckout()) {
			quickBuyFeeText.setText(payment.getHintTextForAnonymousQuickCheckout());
			quickBuyFeeText.setVisibility(View.VISIBLE);
		} else {
			quickBuyFeeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Proceed and quick checkout are only touched after dataReady, so a request ending before the
	 * first setup cannot enable the buttons early; the navigation controller follows every call.
	 */
	public void setRequestInProgress(boolean inProgress) {
		if (dataReady) {
			setProceedEnabled(!inProgress);
			setQuickCheckOutEnabled(!inProgress);
		}
		if (getNavigationController() != null) {
			getNavigationController().setEnabled(!inProgress);
		}
		if (fieldsGroup != null) {
			fieldsGroup.setEditable(inProgress);
		}
	}

	@Override
	public CartContextSource getCartContextProvider() {
		if (cartContextProvider == null) {
			cartContextProvider = new CartContextHolder();
		}

		return cartContextProvider;
	}

	/**
	 * When the fragment is not resumed the request waits; onResume calls
	 * requestRequiredPermissionsNow once a field handler exists.
	 */
	@Override
	public void notifyFieldPermissionRequired(String permission) {

		super.notifyFieldPermissionRequired(permission);

		if (isResumed()) {
			requestRequiredPermissionsNow();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		activityResultReceived = true;

		if (!isResumed()) {
			deferActivityResult(requestCode, resultCode, data);
		} else {
			// Code 31 is the target code used for PurchaseLoginFragment in validateProduct; after
			// a successful login it continues with the request body and price result the login
			// screen returns.
			if (requestCode == 31) {
				if (resultCode == Activity.RESULT_OK) {
					getGlobalCartContext().setLoginAccepted(true);

					TransactionCart cartPriceRequestBody = data.getParcelableExtra(PurchaseLoginFragment.cartPriceResultKey);

					CartPriceResult cartPriceResponse = data.getParcelableExtra(PurchaseLoginFragment.cartPriceResponseKey);
					// Account errors in the returned result keep this product out of the request
					// cart on the next validateProduct.
					if (cartPriceResponse != null && cartPriceResponse.hasAccountErrors()) {
						addToCart = false;
					}

					ProductFragment.this.proceedWithCartPrice(buyPurpose, cartPriceRequestBody, cartPriceResponse);
				}
			} else if (requestCode == 30) {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						String uName = data.getExtras() != null //
								? data.getExtras().getString("customerUsername")
								: null;
						if (uName != null && uName.length() > 0) {
							SessionManager.setUsername(getActivity(), uName);
						}
					}
					cartPriceResponse = null;
					addToCart = true;

					startPurchase(buyPurpose);
				}
			} else if (requestCode == 29) {
				if (resultCode == Activity.RESULT_OK) {
					if (cartContextProvider != null) {
						Bundle extras = new Bundle();

						BuyRequestBody r = createBuyRequest(getCartContextProvider().getCartContext(), true);
						putBuyData(r, extras);

						data.putExtra(BaseFragment.EXTRA_EXTRAS, extras);
					}
				}

				setupProductView(null);
			} else if (requestCode == 27) {
				if (MobileShopPrefs.hasValue(getContext(), MobileShopPrefKey.TEMP_BUY_RESPONSE)) {
					String jsonStr = MobileShopPrefs.getDecryptedString(getContext(), MobileShopPrefKey.TEMP_BUY_RESPONSE, null);
					try {
						cartPriceResponse = GsonProvider.getGson().fromJson(jsonStr, CartPriceResult.class);
						if (cartPriceResponse.hasAccountErrors()) {
							addToCart = false;
						}
						cartPriceState = STATE_READY;
					} catch (JsonSyntaxException e) {
						LogCat.e("ProductFragment", "onActivityResult: read TEMP_BUY_RESPONSE from Prefs failed after update. Exception: " + e.toString());
					}
				}
			} else if (requestCode == 10413) {
				if (data != null && data.hasExtra("EXTERNAL_BASE_PRODUCT")) {
					baseProduct = data.getParcelableExtra("EXTERNAL_BASE_PRODUCT");
					showProductForm(baseProduct);
					scheduleRefresh();
				}

				setupProductView(null);
			}

			/*
			 * Pass all results to the field handler
			 */
			if (fieldHandler != null) {
				fieldHandler.onActivityResult(requestCode, resultCode, data);
			} else {
				LogCat.e("ProductFragment", "onActivityResult: field handler is not initialized");
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttach(final Context context) {
		TickeosLibraryInternal.addResourceListener((ResourceCallback) this);
		super.onAttach(context);
	}

	@Override
	public void onClick(final View v) {

		if (getActivity() != null) {
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				view.clearFocus();
			}
		}

		int viewId = v.getId();
		if (viewId == R.id.btn_continue) {
			TrackerRegistry.getTracker().trackButtonEvent(proceedButton.getTrackingName());
			// The continue button starts purpose 0 only when a cartProduct exists.
			if (cartProduct != null) {
				startPurchase(0);
			}
		} else if (viewId == R.id.btn_buy_unregistered) {
			TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_product_button_unregistered));
			updateProgressBar(true, null);

			if (cartPriceRequestBody != null) {
				cartPriceRequestBody.getCart().setUnregisteredBuy(true);
			}

			startPurchase(3);
		}
	}

	@Override
	public void onContactDataReceived(final HashMap<String, String> contactData) {
		final JsonObject contactDataJson = GsonProvider.getGson().toJsonTree(contactData).getAsJsonObject();
		if (fieldHandler != null) {
			fieldHandler.applyCustomerData(contactDataJson);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity();
		getEosFragmentManager();

		getCartContextProvider();

		Bundle args = getArguments();
		if (savedInstanceState != null) {
			buyPurpose = savedInstanceState.getInt(QUICKBUY_TYPE_KEY, 0);
			cartContextProvider = savedInstanceState.getParcelable(QUICKBUY_CONTEXT_KEY);
			cartProduct = savedInstanceState.getParcelable(CART_PRODUCT_STATE_KEY);
			skipRestoredCart = savedInstanceState.getBoolean(LOCAL_CHANGES_KEY);
		}

		// A ticket action set before onCreate skips all argument parsing; onViewCreated then loads
		// the product and guid.
		if (ticketAction == null) {
			if (args != null) {

				if (args.containsKey("origin")) {
					origin = args.getString("origin");
				}

				// The identifier arrives as a JSON string; a cart product serialized as JSON under
				// CART_PRODUCT_KEY is used only on first creation, and the guid argument is stored
				// before initGuid runs.
				if (args.containsKey("product_identifier")) {
					final String productIdentifierString = args.getString("product_identifier");
					final ProductIdentifier productIdentifier = GsonProvider.getGson().fromJson(productIdentifierString, ProductIdentifier.class);
					if (savedInstanceState == null) {
						String serializedProd = args.getString(CART_PRODUCT_KEY);
						if (serializedProd != null) {
							cartProduct = GsonProvider.getGson().fromJson(serializedProd, CartProduct.class);
						}
					}
					loadProductByIdentifier(productIdentifier);
					guid = args.getString(GUID_KEY);

				} else if (args.containsKey(FAVOURITE_KEY)) {
					favouriteProduct = args.getParcelable(FAVOURITE_KEY);
					if (favouriteProduct != null && !favouriteProduct.hasReference()) {
						loadProductByIdentifier(favouriteProduct.getProductIdentifier());
					}

					if (savedInstanceState == null) {
						if (favouriteProduct != null) {
							cartProduct = favouriteProduct.getCartPrice();
						}
					}

				} else if (args.getLong(FAVOURITE_ID_KEY, -1) != -1) {
					long id = args.getLong(FAVOURITE_ID_KEY, -1);
					if (productIdTask != null) {
						productIdTask.cancel(true);
					}
					if (getContext() != null) {
						productIdTask = new de.rendavia.mticket.buyticket.product.ProductLoadTask(this, getContext().getApplicationContext(), id).execute();
					}

				} else if (args.getLong(PERSONAL_TOPSELLER_ID_KEY, -1) != -1) {

					long id = args.getLong(PERSONAL_TOPSELLER_ID_KEY, -1);
					if (productDetailTask != null) {
						productDetailTask.cancel(true);
					}
					if (getContext() != null) {
						productDetailTask = new ProductDetailLoadTask(this, getContext().getApplicationContext(), id).execute();
					}

				} else if (args.getParcelable(CART_PRODUCT_KEY) != null) {

					TickeosProductAction productAction = args.getParcelable(TICKET_ACTION_KEY);

					if (productAction != null) {
						loadProductByIdentifier(productAction.getCartPrice().getProductIdentifier());
					} else {
						cartProduct = args.getParcelable(CART_PRODUCT_KEY);
					}
					if (savedInstanceState == null) {
						this.ticketAction = productAction;
					}
					guid = null;

				} else if (args.getParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT") != null) {
					TickeosLibraryProduct product = args.getParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT");
					libraryProduct = product;
					if (product != null) {
						ProductResolver mProductResolver = new ProductResolver(mActivity, product);
						if (mProductResolver.hasMatch()) {
							baseProduct = mProductResolver.getMatchedProduct();
							if (savedInstanceState == null) {
								cartProduct = product.getCartProduct(baseProduct.getProductIdentifier(), mProductResolver.buildIdentifierMap());
							}
							showValidityHint = true;
						} else {
							LogCat.e("ProductFragment", "TickeosLibraryProduct \"" + product.getProductIdentifier() + "\" is not a local product");
						}
					} else {
						LogCat.e("ProductFragment", "TickeosLibraryProduct is null");
					}
				} else if (args.getParcelable("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT") != null) {
					TickeosLibrarySimpleProduct simpleProduct = args.getParcelable("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT");
					libraryProduct = simpleProduct;
					if (simpleProduct != null) {
						LibraryProductMatcher mProductMatcher = new LibraryProductMatcher(mActivity, simpleProduct.getIdentifier());
						if (mProductMatcher.isMatched()) {
							baseProduct = mProductMatcher.getProduct();
							if (savedInstanceState == null) {
								cartProduct = simpleProduct.getCartProduct(mProductMatcher.getProduct().getProductIdentifier(), mProductMatcher.getCartItem().getCartProduct().getSubproducts());
							}
							showValidityHint = true;
						} else {
							LogCat.e("ProductFragment", "TickeosLibrarySimpleProduct \"" + simpleProduct.getIdentifier() + "\" is not a local product");
						}
					} else {
						LogCat.e("ProductFragment", "TickeosLibrarySimpleProduct is null");
					}
				} else if (args.getParcelable("EXTERNAL_BASE_PRODUCT") != null) {
					this.baseProduct = args.getParcelable("EXTERNAL_BASE_PRODUCT");
				} else if (args.containsKey("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT")) {
					Fragment externalFragment = new ExternalProductFragment(args);
					externalFragment.setTargetFragment(this, 10413);
					getEosFragmentManager().addFragment(externalFragment, null, 0, null, true, "ExternalProductFragment", -1);

				} else {
					LogCat.e("ProductFragment", "ProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object");
				}
				// Runs after all branches, so a guid from the arguments is kept; otherwise the
				// saved guid or a new random UUID is used.
				initGuid(savedInstanceState);

			} else {
				LogCat.e("ProductFragment", "ProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object");
			}
		}

		setHasOptionsMenu(true);

		// register for ticket inspection beacons
		if (getContext() != null && BackendRegistry.getActiveBackend().isBeaconTicketInspection() && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
				.PERMISSION_GRANTED) {
			beaconScanner = TicketInspector.getInstance();
			beaconScanner.registerListener(getActivity(), this);
		}

		paymentAvailabilityChecker = new PaymentAvailabilityChecker(getContext());
	}

	@Override
	public void onCreateOptionsMenu(@NonNull final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.product, menu);

		if (fieldsGroup != null) {
			for (ProductBlockView blockView : fieldsGroup.getBlocks()) {
				blockView.refreshVisibility();
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		fieldsCreated = false;

		final View view = inflater.inflate(R.layout.fragment_product, container, false);

		if (!view.isInEditMode()) {
			if (dialogMode) {
				view.setVisibility(View.INVISIBLE);
			}
			scrollView = (ScrollView) view.findViewById(R.id.tickeos_product_parent_view);
			inflationArea = view.findViewById(R.id.tickeos_product_inflation_area);
			navigationGroup = view.findViewById(R.id.grp_navigation);
			quickCheckOutContainer = (QuickCheckOutContainer) view.findViewById(R.id.eos_quickcheckout_container);
			quickCheckOutContainer.setListener(this);
			proceedButton = (ProceedButton) view.findViewById(R.id.btn_continue);
			proceedButton.setOnClickListener(this);
			buyUnregisteredButton = (Button) view.findViewById(R.id.btn_buy_unregistered);
			buyUnregisteredButton.setOnClickListener(this);
			emptyView = view.findViewById(R.id.empty);
			mProgressbarText = (TextView) view.findViewById(R.id.tickeos_progressbar_big_text);
			quickBuyFeeText = (TextView) view.findViewById(R.id.quickbuy_fee_text);
			customerConsentView = (CustomerConsentView) view.findViewById(R.id.customer_consent_view);
		}

		// When the global cart already holds this guid, the form counts as in the cart; unless the
		// user made local edits, the cart's product and the global price result replace the local
		// ones.
		final TransactionCart globalRequestBody = getGlobalCartContext().getCartPriceRequestBody();
		if (globalRequestBody != null) {
			final CartProduct cProduct = globalRequestBody.getCart().getProductByGuid(guid);
			productInCart = cProduct != null;
			if (!skipRestoredCart && productInCart) {
				cartProduct = cProduct;
				cartPriceResponse = getGlobalCartContext().getCartPriceResponse();
			}
		} else {
			productInCart = false;
		}

		// Dropping the payment makes the next price result choose it again.
		if (payment != null) {
			payment = null;
		}

		return view;
	}

	@Override
	public void onDestroy() {
		if (beaconScanner != null) {
			beaconScanner.unregisterListener(getContext(), this);
		}
		if (fieldHandler != null) {
			fieldHandler.pause();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (cartPriceRequest != null) {
			cartPriceRequest.cancel();
			cartPriceState = STATE_CHANGED;
		}
		priceList = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		TickeosLibraryInternal.removeResourceListener((ResourceCallback) this);
	}

	@Override
	public void onFieldActivityResult(final FieldIdentifier identifier, final int requestCode, final int resultCode, final Intent data) {
		if (fieldHandler != null) {
			fieldHandler.dispatchActivityResult(identifier, requestCode, resultCode, data);
		}
		super.onFieldActivityResult(identifier, requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// getActivity is used without a null check here, unlike in onClick.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
		int itemId = item.getItemId();
		// Saving an existing favorite stores the favorite, the field summary and a freshly built
		// cart product in the background, then shows the saved dialog at once.
		if (itemId == R.id.action_favorite_save) {
			new FavoriteDialogs.FavoriteStoreTask(new WeakReference<Context>(getContext()))
					.execute(favouriteProduct, fieldHandler
							.buildSummary(true), buildCartProduct(false, true));

			if (getActivity() != null) {
				AlertDialog.Builder builder = FavoriteDialogs.createSavedDialog(getActivity(), favouriteProduct.getFavoriteName());
				builder.show();
				return true;
			}

			return false;

		} else if (itemId == R.id.action_favorite_add) {
			FavoriteDialogs.createSaveFavoriteDialog(this, getActivity(), baseProduct.getTicketName(), createFavoriteAction(), baseProduct.getProductIdentifier(), fieldHandler
					.buildSummary(true)).show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (fieldHandler != null) {
			fieldHandler.pause();
		}

		// The auth type at pause is compared in onResume to detect a login or logout done
		// elsewhere.
		authType = SessionManager.getAuthType(getContext());

		super.onPause();
	}

	@Override
	public void onPostRequest() {
		super.onPostRequest();

		setRequestInProgress(false);
	}

	@Override
	public void onPreRequest() {
		super.onPreRequest();

		setRequestInProgress(true);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {

		Menu m = menu;

		boolean supportsFavorites = BackendRegistry.getActiveBackend().isProductFavourites();
		if (supportsFavorites && (baseProduct != null && !baseProduct.isUnsaleable() && baseProduct
				.isStorableAsFavorite())) {
			supportsFavorites = true;
		} else {
			supportsFavorites = false;
		}

		MenuItem saveFavoriteItem = m.findItem(R.id.action_favorite_save);
		if (saveFavoriteItem != null) {
			saveFavoriteItem.setVisible(supportsFavorites && favouriteProduct != null);
		}
		MenuItem addFavoriteItem = m.findItem(R.id.action_favorite_add);
		if (addFavoriteItem != null) {
			addFavoriteItem.setVisible(supportsFavorites);
		}

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (fieldHandler != null) {
			fieldHandler.resume();
			requestRequiredPermissionsNow();
		}

		replayDeferredActivityResults();

		if (quickCheckOutContainer != null) {
			quickCheckOutContainer.refresh();
		}

		if (authType == null) {
			authType = getGlobalCartContext().getAuthType();
		}

		// Example: paused as ANONYMOUS and resumed as AUTHORIZATION marks the state changed, so
		// the product is priced again for the new account.
		if (authType != null && (authType != SessionManager.getAuthType(getContext()))) {
			// account has changed, we need to validate product again
			cartPriceState = STATE_CHANGED;
		}
		// A result whose transaction key differs from the global request body is stale and only
		// marks the state changed; a matching result is applied again to the rebuilt views.
		if (cartPriceResponse != null && cartPriceResponse.getTransactionKey() != null) {
			if (getGlobalCartContext().getCartPriceRequestBody() != null && !cartPriceResponse //
					.getTransactionKey().equals(getGlobalCartContext().getCartPriceRequestBody().getTransactionKey())) {
				cartPriceState = STATE_CHANGED;
			} else {
				onCartPriceAvailable(cartPriceResponse);
			}
		}
		// A refresh is scheduled when the state changed or no usable result exists.
		if (cartPriceState != STATE_READY || cartPriceResponse == null || cartPriceResponse.getTransactionKey() == null) {
			scheduleRefresh();
		}

		TrackerRegistry.getTracker().trackPageEvent(getActivity(), getString(R.string.tickeos_tracking_view_product));
		if (cartProduct != null && baseProduct != null) {
			cartProduct.applyProductInfo(getContext(), baseProduct);
			if (getContext() != null) {
				TrackingProduct trackingProduct = TrackingProduct.getTrackingProduct(cartProduct, getContext());
				TrackerRegistry.getTracker().trackCartEvent(getString(R.string.tickeos_tracking_view_product_cart), trackingProduct);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mSaveTempCartPriceResponse && cartPriceResponse != null) {
			String jsonStr = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(cartPriceResponse);
			MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.TEMP_BUY_RESPONSE, jsonStr);
		}
		outState.putParcelable(CART_PRODUCT_STATE_KEY, cartProduct);
		outState.putBoolean(LOCAL_CHANGES_KEY, skipRestoredCart);
		outState.putString(GUID_KEY, guid);
		outState.putInt(QUICKBUY_TYPE_KEY, buyPurpose);
		outState.putParcelable(QUICKBUY_CONTEXT_KEY, cartContextProvider);

		if (fieldHandler != null) {
			fieldHandler.saveState(outState);
		}
	}

	@Override
	public void onStop() {
		if (handler != null) {
			handler.removeCallbacks(refreshRunnable);
		}
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		if (productIdTask != null) {
			productIdTask.cancel(true);
		}

		if (productIdentifierTask != null) {
			productIdentifierTask.cancel(true);
		}

		if (productDetailTask != null) {
			productDetailTask.cancel(true);
		}

		super.onStop();
	}

	@Override
	public void onTicketInspectionFinished() {
		ticketInspectionInProgress = false;
	}

	@Override
	public void onTicketInspectionInProgress(Beacon beacon) {
		ticketInspectionInProgress = true;
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (ticketAction != null && !activityResultReceived) {
			initGuid(savedInstanceState);
			loadProductByIdentifier(ticketActionProductIdentifier);
		} else {
			setupProductView(savedInstanceState);
		}

		if (activityResultReceived) {
			activityResultReceived = false;
		}
	}

	@Override
	public void setupNavigation() {
		super.setupNavigation();

		getNavigationController().reset();

		if (!dialogMode) {
			// In dialog mode the title is left as the reset controller set it.
			getNavigationController().setTitle(R.string.headline_product);
		}
	}

	public static TransactionCart getRequestBody(ProductFragment fragment) {
		return fragment.cartPriceRequestBody;
	}

	/**
	 * Hides the empty view, may show the validity hint, builds the form once per view, then either
	 * restores saved field state or fills the fields from cartProduct and the ticket action, and
	 * finally shows the known price.
	 */
	private void initProductView(Bundle bundle) {
		if (baseProduct != null) {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}

			// The validity hint is only considered for products opened from the timetable that
			// have validation date data.
			if ("timetable".equals(origin)) {
				if (baseProduct != null && baseProduct.findValidationDateData() != null) {
					final DateSlider slider = DateSlider.create(baseProduct.findValidationDateData(), true);
					slider.setSemesterProvider(new SemesterProvider(getActivity()));
					slider.recalculate();

					// The stored preference decides the hint unless the backend forces it to show
					// every time.
					showValidityHint = MobileShopPrefs.getBoolean(getActivity().getApplicationContext(), MobileShopPrefKey.SHOW_VALIDITY_HINT, true);
					if (BackendRegistry.getActiveBackend().isInstantValidityHintHideNeverShowAgain()) {
						// force hint show
						showValidityHint = true;
					}

					final String intervalName = slider.getIntervalName();
					final int maxDays = slider.getDaysInFuture();
					final int minDays = slider.getDaysInPast();
					if (intervalName != null && showValidityHint && baseProduct.hasInstantlyValidityHint()) {
						// Example: a "Tag" interval with 0 days in the future and 0 in the past
						// counts like "Sofort" and shows the hint; a "Tag" interval with 3 future
						// days does not.
						if (intervalName.equals("Sofort") || (intervalName.equals("Tag") && maxDays == 0 && minDays == 0)) {
							final AlertDialog.Builder builder = ErrorDialogs.createBuilder(mActivity);
							builder.setTitle(R.string.validity_hint_title);
							builder.setMessage(baseProduct.getInstantlyValidityHint());
							// The button that stores the preference is left out when the backend
							// forces the hint.
							if (!BackendRegistry.getActiveBackend().isInstantValidityHintHideNeverShowAgain()) {
								builder.setNegativeButton(R.string.validity_button, new ValidityHintClickListener(this));
							}
							builder.show();
							TrackerRegistry.getTracker().trackErrorEvent("global", baseProduct.getInstantlyValidityHint());
							showValidityHint = false;
						}
					}
				}
			}

			if (!fieldsCreated) {
				// A product already in the cart is rebuilt without marking edits, since building
				// the form fires field changes.
				if (productInCart) {
					// field changes while building the form do not trigger a price refresh
					fillingFields = true;
				}

				if (baseProduct != null) {
					showProductForm(baseProduct);
				}
				fillingFields = false;
			}

			/*
			 * Restore field states
			 */
			if (bundle != null) {
				fieldHandler.restoreState(bundle);
				setupPrice();
				return;
			}

			// An empty CartProduct stands in when none is known, so the fill always has an object.
			if (cartProduct == null) {
				cartProduct = new CartProduct();
			}
			CartProduct fieldProduct = cartProduct;

			if (origin != null) {
				fieldProduct.setOrigin(origin);
			}

			// Fields are filled from the JSON form of the cart product; the ticket action's cart
			// price is filled second so its values override the matching fields.
			if (fieldHandler != null) {
				fillingFields = true;
				JsonObject jsonObject = (JsonObject) GsonProvider.getGson().toJsonTree(fieldProduct);
				fieldHandler.fillFields(jsonObject);

				// Use ticket action to override specific fields on initial load
				if (ticketAction != null) {
					JsonObject ticketActionJson = (JsonObject) GsonProvider.getGson().toJsonTree(ticketAction.getCartPrice());
					fieldHandler.fillFields(ticketActionJson);
				}
				fillingFields = false;

				// On backends with product user profiles the personalization field checks for an
				// unknown value; a failing cast or check is only logged.
				if (BackendRegistry.getActiveBackend().isProductUserProfiles()) {
					final FieldView field = (FieldView) fieldHandler.getFields().get("personalization_switch");
					if (field != null) {
						try {
							final ViewTypeTicketUser vt = (ViewTypeTicketUser) field.getViewType();
							vt.checkUnknownValueSet();
						} catch (Exception ex) {
							LogCat.e("ProductFragment", "fillFields: " + ex.toString());
						}
					}
				}
			}

			setupPrice();

		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Prefers the global price result; the local one is used only when no global request body
	 * exists or both transaction keys match. Example: local key "A" and global key "B" give no
	 * product, so showPrice gets null and an empty currency.
	 */
	private void setupPrice() {
		LogCat.v("ProductFragment", "initPrice");
		BigDecimal price = null;
		String currency = "";
		CartProduct cProduct = null;
		CartPriceResult p = null;
		CartPriceResult globalCartPriceResponse = getGlobalCartContext().getCartPriceResponse();
		if (globalCartPriceResponse != null) {
			p = getGlobalCartContext().getCartPriceResponse();
		} else if (cartPriceResponse != null &&
				(getGlobalCartContext().getCartPriceRequestBody() == null || (cartPriceResponse.getTransactionKey() != null && cartPriceResponse
						.getTransactionKey().equals(getGlobalCartContext().getCartPriceRequestBody().getTransactionKey())))) {
			p = cartPriceResponse;
		}
		if (p != null) {
			cProduct = p.getCart().getProductByGuid(guid);
		}
		if (cProduct != null) {
			price = cProduct.getPrice();
			currency = cProduct.getCurrency();
		}
		showPrice(price, currency);
	}

	private void setupProductView(Bundle bundle) {
		// Builds the form, updates the proceed button, re-applies stored errors and only then sets
		// dataReady, so refreshes scheduled during setup wait for onResume or the next edit.
		initProductView(bundle);
		addToCart = setupPriceButton(baseProduct,
				getGlobalCartContext(),
				productInCart,
				addToCart,
				quickCheckOutContainer);
		if (priceList != null && fieldHandler != null) {
			fieldHandler.handleErrors(priceList);
		}

		// Proceed starts enabled only for a product already in the cart; otherwise a price result
		// enables it.
		setProceedEnabled(productInCart);
		dataReady = true;

		// In dialog mode a missing product is loaded first; with a product the save-favorite
		// dialog opens at once.
		if (dialogMode) {
			if (baseProduct == null) {
				loadProductByIdentifier(cartProduct.getProductIdentifier());
			} else {
				FavoriteDialogs.createSaveFavoriteDialog(this, getActivity(), baseProduct.getTicketName(), createFavoriteAction(), baseProduct.getProductIdentifier
						(), fieldHandler.buildSummary(true)).show();
			}
		}

		// The consent view stays hidden until a price result passes a result to
		// updateCustomerConsent.
		updateCustomerConsent(null);
		updatePaymentInfo();
	}

	/**
	 * Returns the value it stores.
	 */
	public static boolean setContingentChecked(ProductFragment fragment, boolean contingentChecked) {
		fragment.contingentChecked = contingentChecked;
		return contingentChecked;
	}

	public static CartProduct getCartProduct(ProductFragment fragment) {
		return fragment.cartProduct;
	}

	public static void continueWithCartPrice(ProductFragment fragment, int purpose, TransactionCart cartPriceRequestBody, CartPriceResult cartPriceResponse) {
		fragment.proceedWithCartPrice(purpose, cartPriceRequestBody, cartPriceResponse);
	}

	public static HttpRequestTask getCartPriceRequest(ProductFragment fragment) {
		return fragment.cartPriceRequest;
	}

	/**
	 * Clears the in-flight request reference so validateProduct may reuse a cached result again;
	 * always returns null.
	 */
	public static HttpRequestTask clearCartPriceRequest(ProductFragment fragment, HttpRequestTask request) {
		fragment.cartPriceRequest = null;
		return null;
	}

	public static int setCartPriceState(ProductFragment fragment, int cartPriceState) {
		fragment.cartPriceState = cartPriceState;
		return cartPriceState;
	}

	/**
	 * Stores the errors for a later rebuilt form and shows them now if the fields exist.
	 */
	public void setPriceErrors(List<ValidationError> priceList) {
		setRequestInProgress(false);
		this.priceList = priceList;
		if (priceList != null) {
			if (fieldHandler != null) {
				fieldHandler.handleErrors(priceList);
			}
		}
	}

	public static String getGuid(ProductFragment fragment) {
		return fragment.guid;
	}

	public static CartPriceResult getCartPriceResult(ProductFragment fragment) {
		return fragment.cartPriceResponse;
	}

	public static CartProduct createCartProduct(ProductFragment fragment, boolean setInfo, boolean updateGuid) {
		return fragment.buildCartProduct(setInfo, updateGuid);
	}

	public static void validateCartProduct(ProductFragment fragment, CartProduct cartProduct, int purpose) {
		fragment.validateProduct(cartProduct, purpose);
	}

	/**
	 * Must be called before onCreateView, which hides the view in dialog mode.
	 */
	public void setDialogMode() {
		dialogMode = true;
	}

	/**
	 * The intent is copied and extended with the active backend identifier and a ticket-list
	 * refresh flag; returns false for a null intent or when no activity handles it.
	 */
	public static boolean startActivityWithBackend(ProductFragment productFragment, final Intent intent) {
		boolean success = false;
		Intent newintent;
		if (intent != null) {
			newintent = new Intent(intent);
			newintent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getIdentifier());
			newintent.putExtra("refreshTicketList", true);
			try {
				productFragment.startActivity(newintent);
				success = true;
			} catch (final ActivityNotFoundException e) {
				LogCat.stackTrace("ProductFragment", e);
			}
		}
		return success;
	}

	/**
	 * true shows the price text and hides the progress bar, false does the opposite; nothing
	 * happens before showProductForm has found both views.
	 */
	private void setProgressVisible(final boolean visible) {
		if (priceTextView == null || progressBar == null) {
			return;
		}

		if (visible) {
			progressBar.setVisibility(View.GONE);
			priceTextView.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			priceTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * The identifier is stored as its describe() string, which onCreate reads back through Gson,
	 * together with the guid.
	 */
	public ProductFragment(ProductIdentifier productIdentifier, String guid) {
		this();
		this.initArguments().putString("product_identifier", productIdentifier.describe());
		this.initArguments().putString(GUID_KEY, guid);
	}

	public ProductFragment() {
		super();
	}

	/**
	 * Takes the favorite's cart price as form content, starts loading its product and sets the
	 * view up right away.
	 */
	public void setFavouriteProduct(Favorite favouriteProduct) {
		this.favouriteProduct = favouriteProduct;
		if (favouriteProduct != null) {
			cartProduct = favouriteProduct.getCartPrice();
			loadProductByIdentifier(this.favouriteProduct.getProductIdentifier());
			setupProductView(null);
		}
	}

	public ProductFragment(final TickeosLibraryProduct libraryProduct) {
		this();
		this.initArguments().putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT", libraryProduct);
	}


	@Override
	public void onCancel() {
		// Only in dialog mode does cancelling remove this fragment.
		if (dialogMode) {
			getEosFragmentManager().popBackStack();
		}
	}

	/**
	 * Uses the top seller's ticket action cart price as form content and loads its product.
	 */
	public void setTopSellerProduct(PersonalTopSeller topSeller) {
		if (topSeller != null) {
			cartProduct = topSeller.getTicketAction().getCartPrice();
			loadProductByIdentifier(topSeller.getProductIdentifier());
		}
	}

	@Override
	public void onCreditsLoaded(List<CreditItem> credits) {
		final CartPriceResult result = cartPriceResponse;
		final CartProduct product = result != null ? result.getCart().getProductByGuid(guid) : null;
		final ProductIdentifier productIdentifier = baseProduct != null ? baseProduct.getProductIdentifier() : null;
		final int nextStep = ProductActionResolver.resolveNextStep(getContext(), cartPriceResponse, super.getCartContextProvider(), isNeedsLogin(0));
		final BigDecimal price = product != null ? product.getPrice() : null;
		proceedButton.updateProceedButton(nextStep, price, productIdentifier, productInCart, credits);

		if (product != null && product.hasCreditAmount()) {
			final String creditAmount = product.getCreditAmount();
			final List<DisplayTextViewType> creditFields = fieldHandler.findFieldsOfType(DisplayTextViewType.class);
			for (DisplayTextViewType field : creditFields) {
				field.updateValue(creditAmount);
			}
		}
	}

	/**
	 * Only fills a missing guid, so a guid from the arguments survives; a saved guid is preferred
	 * over a new random one.
	 */
	private void initGuid(Bundle savedInstanceState) {
		if (guid == null) {
			if (savedInstanceState != null) {
				guid = savedInstanceState.getString(GUID_KEY);
			} else {
				guid = UUID.randomUUID().toString();
			}
		}
	}

	/**
	 * Starts an product identifier task for loading the base product from the provided identifier
	 *
	 * @param productIdentifier Id to load product from
	 */
	private void loadProductByIdentifier(ProductIdentifier productIdentifier) {
		// A running identifier load is cancelled before a new one starts, and the task receives
		// the application context instead of the activity.
		if (!productIdentifier.isValid()) {
			if (productIdentifierTask != null) {
				productIdentifierTask.cancel(true);
			}
			if (getContext() != null) {
				productIdentifierTask = new ProductLoadTask(this, getContext().getApplicationContext(), productIdentifier).execute();
			}
		}
	}

	/**
	 * Replaces every view in the inflation area with new blocks and a new field handler. The price
	 * text and progress bar are found inside the inflated blocks, so they stay null until the
	 * first form is built.
	 */
	private void showProductForm(BaseProduct baseProduct) {
		if (inflationArea != null) {
			inflationArea.removeAllViews();
		}

		fieldsGroup = new BlockListController(this, inflationArea, false);
		fieldsGroup.addBlocks(baseProduct.getLayoutBlocks());

		fieldHandler = new ProductFieldHandler(getActivity(), fieldsGroup.getBlocks(), baseProduct, this);

		if (inflationArea != null) {
			priceTextView = (TextView) inflationArea.findViewById(R.id.tickeos_navigation_price);
			progressBar = (ProgressBar) inflationArea.findViewById(R.id.progress_bar);
		}

		fieldsCreated = true;
	}

	/**
	 * nextStep starts at 1; for a product in the cart with a global result the resolver decides
	 * and a result of 1 turns addToCart off, otherwise addToCart gives 5. The possibly changed
	 * addToCart is returned for the caller to store, and quick checkout stays hidden until a price
	 * result.
	 */
	private boolean setupPriceButton(BaseProduct baseProduct, CartContext cartContext, boolean productInCart, boolean addToCart, ViewGroup llQuickCheckOutContainer) {
		if (baseProduct != null && !baseProduct.isUnsaleable()) {
			if (navigationGroup != null) {
				navigationGroup.setVisibility(View.VISIBLE);
			}
			int nextStep = 1;
			if (productInCart && cartContext.getCartPriceResponse() != null) {
				nextStep = ProductActionResolver.resolveNextStep(getContext(), cartContext.getCartPriceResponse(), super.getCartContextProvider(), isNeedsLogin(0));
				if (nextStep == 1) {
					addToCart = false;
				}
			} else if (addToCart) {
				nextStep = 5;
			}
			proceedButton.updateProceedButton(nextStep, null, null, productInCart, null);
			if (proceedButton != null) {
				proceedButton.setVisibility(View.VISIBLE);
			}
			llQuickCheckOutContainer.setVisibility(View.GONE);
		} else {
			if (navigationGroup != null) {
				navigationGroup.setVisibility(View.GONE);
			}
		}
		return addToCart;
	}

	@Override
	public void onQuickCheckOutClicked(QuickCheckOutContainer.QuickCheckOutState quickCheckOutState) {
		TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_product_button_quick_checkout));
		startPurchase(buyPurpose);
	}

	@Override
	public void onFieldChanged(FieldView field) {
		if (!fillingFields) {
			if (fieldsCreated) {
				skipRestoredCart = true;
			}
			scheduleRefresh();
		}
	}

	/**
	 * Checks in order: saleable product, running inspection, field validation, errors of a current
	 * price result, then an unconfirmed similar purchase, and only then validates the product. Any
	 * early stop leaves the state for the next try.
	 */
	private void startPurchase(final int purpose) {
		if (fieldHandler != null && baseProduct != null && !baseProduct.isUnsaleable()) {

			if (ticketInspectionInProgress) {
				// Don't allow purchase if a ticket inspection is running
				InfoDialogs.createInfoDialog(mActivity)
						.setMessage(R.string.dialog_ticket_inspection_in_progress_buy)
						.setTitle(R.string.dialog_ticket_inspection_in_progress_title)
						.create().show();

				if (quickCheckOutContainer != null) {
					quickCheckOutContainer.refresh();
				}
				return;
			}

			if (fieldHandler.validate(true)) {
				HapticFeedbackHandler.performErrorHaptic(getView());
				EosViewUtils.scrollToErrorField(fieldHandler, scrollView);

				updateProgressBar(false, null);

			} else if (cartPriceState == STATE_READY && !collectErrorsFor(cartPriceResponse, guid).isEmpty()) {
				HapticFeedbackHandler.performErrorHaptic(getView());
				setPriceErrors(collectErrorsFor(cartPriceResponse, guid));
				EosViewUtils.scrollToErrorField(fieldHandler, scrollView);

			} else {
				if (cartPriceResponse == null) {
					validateProduct(buildCartProduct(false, false), purpose);
				} else {
					CartProduct existing = cartPriceResponse.getCart().getProductByGuid(guid);
					// An existing similar purchase needs confirmation: continue, show the ticket
					// list, or return to edit the product.
					if (existing != null && existing.isSimilarPurchase() && !existing.isSimilarPurchaseConfirmed() && getActivity() != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(R.string.dialog_similar_purchase_title);
						builder.setMessage(R.string.dialog_similar_purchase_confirmation);

						builder.setNeutralButton(getActivity().getString(R.string.dialog_similar_purchase_ok), new CartPriceConfirmListener(this, purpose));
						builder.setPositiveButton(getActivity().getString(R.string.dialog_similar_purchase_show_existing), new TicketListClickListener(this));
						builder.setNegativeButton(getActivity().getString(R.string.dialog_similar_purchase_change_product), new NoOpClickListener(this));
						builder.create().show();

					} else {
						validateProduct(buildCartProduct(false, false), purpose);
					}
				}
			}
		} else {
			// For an unsaleable or missing product the quick-checkout container is refreshed
			// instead of buying.
			if (quickCheckOutContainer != null) {
				quickCheckOutContainer.refresh();
			}
		}
	}

	private void updateCustomerConsent(CartPriceResult p) {
		// Inline consent needs both the backend setting and a result; the last argument is true
		// when no personalization field exists or its value is null, parses as true or equals
		// "-1".
		if (BackendRegistry.getActiveBackend().isShowCustomerConsentInline() && p != null) {

			customerConsentView.setVisibility(View.VISIBLE);

			final String paymentLabel = payment.hasHintText() ? payment.getName() + " (" + payment.getHintText() + ")" : "";
			final FieldView personalizationField = fieldHandler.findField(new FieldIdentifier(baseProduct.getProductIdentifier(), "fields", "personalization_switch"));

			customerConsentView.updateConsent(mActivity, //
					p, //
					payment, //
					paymentLabel,
					personalizationField == null
							|| personalizationField.getViewType().getValue() == null
							|| Boolean.valueOf(personalizationField.getViewType().getValue())
							|| personalizationField.getViewType().getValue().equals("-1"));

		} else {
			customerConsentView.setVisibility(View.GONE);
		}

	}

	/**
	 * Enables or disables only the quick-checkout container of the given fragment.
	 */
	public static void setProceedEnabledStatic(final ProductFragment fragment, final boolean enabled) {
		if (fragment.quickCheckOutContainer != null) {
			fragment.quickCheckOutContainer.setEnabled(enabled);
		}
	}

	private void setProceedEnabled(final boolean enabled) {
		if (proceedButton != null) {
			proceedButton.setEnabled(enabled);
		}
	}

	/**
	 * Prepares the cart product with product info, currency, starting price and parameters, puts
	 * it into a fresh request body and then runs either the contingent check or the login and
	 * price steps.
	 */
	private void validateProduct(CartProduct cartProduct, final int purpose) {
		if (cartProduct != null) {

			cartProduct.applyProductInfo(getContext(), baseProduct);

			cartProduct.setCurrency(baseProduct.getCurrency());
			cartProduct.setPrice(baseProduct.getStartingPrice());

			cartProduct.setParamsIfEmpty(baseProduct.getParams());

			updateCartPriceRequestBody();

			if (getContext() != null) {
				TrackingProduct trackingProduct = TrackingProduct.getTrackingProduct(cartProduct, getContext());
				TrackerRegistry.getTracker().trackCartEvent(getString(R.string.tickeos_tracking_add_product_to_cart), trackingProduct);
			}

			// With addToCart false, for example after account errors, the product is priced
			// without being added to the request cart.
			if (addToCart) {
				List<CartProduct> products = cartPriceRequestBody.getCart().getProducts();
				final int cartIndex = products.indexOf(cartProduct);
				if (cartIndex == -1) {
					products.add(cartProduct);
				} else {
					products.set(cartIndex, cartProduct);
				}
			}

			cartProduct.markUpdatedNow();

			// Contingent request first
			if (baseProduct.isContingentRequestRequired() && !contingentChecked) {
				setProceedEnabled(false);
				setQuickCheckOutEnabled(false);
				if (cartPriceResponse == null || cartPriceResponse.getCart() == null) {
					updateCartPrice();
				} else {
					CartProduct foundProduct = cartPriceRequestBody.getCart().getProductByGuid(guid);
					ContingentRequest request = new ContingentRequest(getActivity(), foundProduct);
					new ContingentRequestCallback(this, this, purpose).execute(request);
				}

			} else {

				buyPurpose = purpose;
				int requestPurpose;
				// Purpose 3 becomes an anonymous, unregistered purchase: buyPurpose 0, login
				// accepted, state changed and request purpose 2; every other purpose requests with
				// purpose 1.
				if (purpose == 3) {
					buyPurpose = 0;
					SessionManager.setAnonymousLogin(getActivity(), true);
					cartPriceRequestBody.getCart().setUnregisteredBuy(true);
					getGlobalCartContext().setLoginAccepted(true);
					cartPriceState = STATE_CHANGED;
					requestPurpose = 2;
				} else {
					requestPurpose = 1;
				}

				// Without native login on a connect backend the server list is loaded from the
				// database; otherwise the login screen opens with target code 31.
				if (isNeedsLogin(purpose)) {
					Backend backend = BackendRegistry.getActiveBackend();

					if (!backend.isNativeLogin() && backend.isConnect()) {
						loadTConnectServerFromDB();
					} else {

						Fragment fragment = new PurchaseLoginFragment(cartPriceRequestBody);
						fragment.setTargetFragment(this, 31);
						getEosFragmentManager().addFragment(fragment, null, 0, null, true, "BaseLoginFragment", -1);
					}

				} else {
					// A cached result is reused only when no request is running and the state is
					// ready; otherwise a new price request starts and its callback continues with
					// the purpose and request cart.
					if (cartPriceResponse != null && cartPriceRequest == null && cartPriceState == STATE_READY) {
						proceedWithCartPrice(purpose, cartPriceRequestBody, cartPriceResponse);
					} else {

						TransactionCart cartRequest = cartPriceRequestBody;
						if (cartPriceRequest != null) {
							cartPriceRequest.cancel();
						}
						cartPriceState = STATE_READY;

						updateProgressBar(true, null);
						setProgressVisible(false);
						setRequestInProgress(true);
						CartPriceRequest request = CartPriceRequest.create(getActivity(), cartRequest, requestPurpose);
						cartPriceRequest = new CartPriceAddCallback(this, this, purpose, cartRequest).execute(request);
					}
				}
			}

		} else {
			LogCat.w("ProductFragment", "validateProduct: cartProd == null");
		}
	}

	/**
	 * Purpose 2 never needs a login and a NONE session always does. An ANONYMOUS session needs one
	 * when the request cart already holds products, or when login is not yet accepted and the
	 * anonymous type is not "active_remember"; example: ANONYMOUS, empty cart, not accepted, type
	 * "active_ask" returns true.
	 */
	private boolean isNeedsLogin(final int purpose) {
		if (purpose == 2) {
			return false;
		}

		MobileShopAuthType authType = SessionManager.getAuthType(getActivity());
		if (authType == MobileShopAuthType.NONE) {
			return true;
		}
		if (authType == MobileShopAuthType.ANONYMOUS) {
			if (cartPriceRequestBody != null && cartPriceRequestBody.getCart().hasProducts()) {
				return true;
			}
			if (!getGlobalCartContext().isLoginAccepted()) {
				final String mobileType = ServerTimeManager.getAnonymousType(getActivity());
				if (!"active_remember".equals(mobileType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Purposes 1 and 2 work on a copy of the global context placed in this fragment's provider,
	 * with the chosen payment; other purposes use the global context directly. Result errors stop
	 * here, and the result, body and auth type are stored before credits load.
	 */
	private void proceedWithCartPrice(final int purpose, TransactionCart _cartPriceRequestBody, CartPriceResult _cartPriceResponse) {
		final CartContextSource sourceContext;
		final CartContext globalCartContext;
		if (purpose == 1 || purpose == 2) {
			sourceContext = getCartContextProvider();
			globalCartContext = getGlobalCartContext().copy();
			cartContextProvider.setCartContext(globalCartContext);

			if (purpose == 2) {
				SessionManager.setAnonymousLogin(mActivity, true);
			}

			globalCartContext.setPayment(payment);
		} else {
			sourceContext = super.getCartContextProvider();
			globalCartContext = getGlobalCartContext();
		}

		if (!collectErrorsFor(_cartPriceResponse, guid).isEmpty()) {
			setPriceErrors(collectErrorsFor(_cartPriceResponse, guid));
			return;
		}
		// Purpose 0 resets local state so the form starts fresh after the product has gone to the
		// cart.
		if (purpose == 0) {
			skipRestoredCart = false;
			cartPriceResponse = null;
			addToCart = true;
			cartPriceRequestBody = null;
			authType = null;
		}
		globalCartContext.setCartPriceResponse(_cartPriceResponse, getContext());
		globalCartContext.setCartPriceRequestBody(_cartPriceRequestBody);
		globalCartContext.setAuthType(SessionManager.getAuthType(getContext()));

		loadCreditsAndContinue(purpose, _cartPriceResponse, sourceContext, globalCartContext);
	}

	/**
	 * Reads the request body, price result and payment from the given context, so all three must
	 * be set; consents from the result's form section are applied only for unregistered purchases.
	 */
	private BuyRequestBody createBuyRequest(final CartContext cartContext, final boolean unregisteredBuy) {
		BuyRequestBody buyRequestBody = new BuyRequestBody();
		buyRequestBody.applyCart(cartContext.getCartPriceRequestBody().getCart());

		buyRequestBody.setTransactionKey(cartContext.getCartPriceResponse().getTransactionKey());
		buyRequestBody.setTransactionKey(cartContext.getCartPriceResponse().getTransactionKey());
		// Add payment method identifier
		buyRequestBody.setPaymentMethodValue("id", cartContext.getPayment().getId());


		// Add payment parameter
		HashMap<String, String> paymentParams = new HashMap<String, String>(2);

		PaymentParameterUtils.addPaymentParameters(mActivity, cartContext.getPayment(), paymentParams);
		buyRequestBody.addPaymentMethods(paymentParams);

		/*Apply consents*/
		if (unregisteredBuy) {

			ConsentUtils.applyConsents(buyRequestBody, //
					cartContext.getCartPriceResponse().getCart().getFormSection().getForms(), //
					true);
		}

		return buyRequestBody;
	}

	/**
	 * Fields write their values into a JSON object that Gson turns into a CartProduct; guid,
	 * anonymous flag and origin are set afterwards. Without a field handler the result is null,
	 * and cartProduct is overwritten either way.
	 */
	private CartProduct buildCartProduct(boolean setInfo, boolean updateGuid) {
		CartProduct product = null;

		if (fieldHandler != null) {
			JsonObject productJsonObject = new JsonObject();
			fieldHandler.applyJson(productJsonObject, setInfo, updateGuid);


			product = (CartProduct) GsonProvider.getGson().fromJson(productJsonObject, CartProduct.class);
			product.setGuid(guid);
			product.setPurchaseableAnonymous(baseProduct.isAnonymous());
			if (origin != null) {
				product.setOrigin(origin);
			}
		}

		cartProduct = product;
		return product;
	}

	/**
	 * Applies a price result: enables buying, resets the contingent check, copies the transaction
	 * key to the local and global request bodies so later key comparisons match, then shows the
	 * price, checks library price and currency, applies corrections and chooses a quick-checkout
	 * payment.
	 */
	private void onCartPriceAvailable(CartPriceResult cartPriceResult) {
		setProceedEnabled(true);
		setQuickCheckOutEnabled(true);
		contingentChecked = false;

		if (cartPriceRequestBody != null) {
			cartPriceRequestBody.setTransactionKey(cartPriceResult.getTransactionKey());
		}
		if (getGlobalCartContext().getCartPriceRequestBody() != null) {
			getGlobalCartContext().getCartPriceRequestBody().setTransactionKey(cartPriceResult.getTransactionKey());
		}

		this.cartPriceResponse = cartPriceResult;
		if (cartPriceResponse.hasAccountErrors()) {
			addToCart = false;
		}

		final CartProduct cartProd = cartPriceResponse.getCart().getProductByGuid(guid);
		if (cartProd != null) {

			showPrice(cartProd.getPrice(), cartProd.getCurrency());

			if (checkPriceMismatch && !cartProd.hasErrors() && libraryProduct != null) {
				boolean priceMismatch = false;

				// Example: a library price of 2.50 against a cart price of 2.80 gives compareTo
				// below zero and shows the divergent price hint, provided the product has one.
				if (libraryProduct.hasPrice() && //
						libraryProduct.getPrice().compareTo(cartProd.getPrice()) < 0 && //
						baseProduct != null && //
						baseProduct.hasDivergentPriceHint()) {
					// libraryProduct price is lower than cart price
					priceMismatch = true;
					ErrorDialogs.createBuilder(getActivity()).setTitle(R.string.error_price_dismatch_title).setMessage(baseProduct
							.getDivergentPriceHint()).show();
					TrackerRegistry.getTracker().trackErrorEvent("global", baseProduct.getDivergentPriceHint());
				}

				Currency priceResultCurrency = Currency.getInstance(cartProd.getCurrency());
				// The currency is only compared when no price mismatch was shown, so at most one
				// of the two dialogs appears.
				if (!priceMismatch && //
						libraryProduct.hasCurrency() && //
						!libraryProduct.getCurrency().equals(priceResultCurrency)) {
					// libraryProduct currency is not same to cart currency
					ErrorDialogs.createBuilder(getActivity()).setTitle(R.string.error_currency_dismatch_title).setMessage(R.string.error_currency_dismatch).show();
					TrackerRegistry.getTracker().trackErrorEvent("global", getString(R.string.error_currency_dismatch));
				}
			}

			if (fieldHandler != null && cartProd.hasCorrections()) {
				fieldHandler.handleCorrections(cartProd.getCorrections());
			}

			if (baseProduct != null) {
				CartPriceResult result = this.cartPriceResponse;

				boolean baseProductAnonymous = baseProduct.isAnonymous();

				// Outside an authorized session with anonymous type "active_ask", the guest button
				// is offered and no payment is preselected.
				if (SessionManager.getAuthType(getContext()) != MobileShopAuthType.AUTHORIZATION && //
						ServerTimeManager.getAnonymousType(getContext()).equals("active_ask")) {
					setBuyUnregisteredVisible(true, baseProductAnonymous);
				} else {
					PaymentFilter paymentFilter = new PaymentFilter();
					List<PaymentMethod> filteredPaymentList = paymentFilter.filterPayments(
							result.getPaymentMethods(),
							result,
							SessionManager.getAuthType(getActivity()),
							cartProduct.getGuid(),
							baseProduct.isAnonymous() && cartProduct.isPurchaseableAnonymous(),
							paymentAvailabilityChecker,
							ServerTimeManager.getAnonymousType(getContext()));

					PaymentDelegate paymentDelegate = new PaymentDelegate(new DefaultPaymentStore(getContext()));
					// Payment choice falls back in order: last selected id, customer default,
					// system default, then the only method left. Example: one filtered method with
					// no flags is chosen by the last rule.
					String lastSelectedPaymentId = paymentDelegate.getToken();
					PaymentMethod _payment = null;
					if (lastSelectedPaymentId != null && !lastSelectedPaymentId.equals("")) {
						for (PaymentMethod paymentMethod : filteredPaymentList) {
							if (paymentMethod.getId().equals(lastSelectedPaymentId)) {
								_payment = paymentMethod;
								break;
							}
						}
					}

					if (_payment == null) {
						//Look for customer default preselected method
						for (PaymentMethod paymentMethod : filteredPaymentList) {
							if (paymentMethod.isCustomerDefault()) {
								_payment = paymentMethod;
								break;
							}
						}
					}

					if (_payment == null) {
						//Look for backend default preselected method
						for (PaymentMethod paymentMethod : filteredPaymentList) {
							if (paymentMethod.isSystemDefault()) {
								_payment = paymentMethod;
								break;
							}
						}
					}

					if (_payment == null && filteredPaymentList.size() == 1) {
						_payment = filteredPaymentList.get(0);
					}

					// Without a payment quick checkout is hidden; the guest button shows only for
					// "active_remember" outside an authorized session.
					if (_payment == null) {
						if (SessionManager.getAuthType(getContext()) != MobileShopAuthType.AUTHORIZATION && //
								ServerTimeManager.getAnonymousType(getContext()).equals("active_remember")) {
							setBuyUnregisteredVisible(true, baseProductAnonymous);
						} else {
							setBuyUnregisteredVisible(false, baseProductAnonymous);
						}
						if (quickCheckOutContainer != null) {
							quickCheckOutContainer.setVisibility(View.GONE);
						}
					} else {
						payment = _payment;
						setBuyUnregisteredVisible(false, baseProductAnonymous);

						// Quick checkout buys as 1 when authenticated, 2 for an anonymous product,
						// otherwise 0.
						if (SessionManager.isAuthenticated(getContext())) {
							buyPurpose = 1;
						} else if (baseProduct.isAnonymous()) {
							buyPurpose = 2;
						} else {
							buyPurpose = 0;
						}

						updatePaymentInfo();

						updateCustomerConsent(result);

						quickCheckOutContainer.setupQuickCheckOut(result, _payment, guid);
					}
				}
			}

			// Credits are reloaded so onCreditsLoaded can update the proceed button with this
			// result.
			if (loadTask != null) {
				loadTask.cancel(true);
			}

			if (getContext() != null) {
				loadTask = new CreditLoadTask(this, getContext().getApplicationContext()).execute();
			}

		} else {
			LogCat.w("ProductFragment", "onCartPriceAvailable: cartProd is null for guid:" + guid);
		}

		// Runs even when the result has no product for this guid, so the library comparison never
		// runs after the first result.
		checkPriceMismatch = false;
	}

	private void setBuyUnregisteredVisible(final boolean visible, final boolean anonymous) {

		// The guest button shows only when requested, the backend allows guest checkout, the
		// product is anonymous, login is not yet accepted and no session is valid; any failing
		// condition hides it.
		final int unregVis = !BackendRegistry.getActiveBackend().isGuestCheckout() || !anonymous || getGlobalCartContext().isLoginAccepted() || SessionManager.isSessionValid(getContext()) || !visible //
				? View.GONE
				: View.VISIBLE;

		if (buyUnregisteredButton != null) {
			buyUnregisteredButton.setVisibility(unregVis);
		}
	}

	public static void setProceedButtonEnabled(final ProductFragment fragment, final boolean enabled) {
		View button = fragment.proceedButton;
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * Result-level errors count only when the result has payment methods; errors of this guid's
	 * product are always added. A null result gives an empty list.
	 */
	private List<ValidationError> collectErrorsFor(CartPriceResult result, String guid) {
		List<ValidationError> errors = new ArrayList<>();
		if (result != null) {
			if (result.hasPaymentMethods()) {
				errors.addAll(result.getErrors());
			}
			CartProduct cartProduct1 = result.getCart().getProductByGuid(guid);
			if (cartProduct1 != null && cartProduct1.hasErrors()) {
				errors.addAll(cartProduct1.getErrors());
			}
		}
		return errors;
	}

	/**
	 * The price text is the price string resource with the formatted amount, empty for a null
	 * price. The button's content description becomes the continue text followed by " - " and that
	 * price text, or the continue text alone when the price is null.
	 */
	private void showPrice(final BigDecimal price, final String currencyCode) {
		String newText = "";
		if (price != null) {
			newText = CurrencyFormatter.formatCurrency(price, currencyCode);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.price, newText));

		setProgressVisible(true);
		if (priceTextView != null) {
			priceTextView.setText(sb);
		}

		// Set new description for button when we have prices
		if (price == null) {
			sb.setLength(0);
			sb.append(getString(R.string.button_continue));
		} else {
			sb.insert(0, " - ");
			sb.insert(0, getString(R.string.button_continue));
		}
		proceedButton.setContentDescription(sb);

	}

	@Override
	public boolean isAuthenticationRequired() {
		return false;
	}

	@Override
	public void onCompleted(final boolean success) {
	}

	@Override
	public void onResourceDownloaded(Resource resource, File file) {
		if (payment != null) {
			final String logoResourceIdentifier = payment.getLogoResourceIdentifier();
			if (logoResourceIdentifier != null && logoResourceIdentifier.equals(resource.getIdentifier())) {
				quickCheckOutContainer.setImage(TickeosLibraryInternal.loadDrawable(getActivity(), logoResourceIdentifier));
			}
		}
	}

	@Override
	public void onSaveResult(@NonNull Integer result) {
		if (result == 1) {
			if (getActivity() != null) {
				AlertDialog.Builder builder = FavoriteDialogs.createSavedDialog(getActivity(), baseProduct.getTicketName());
				builder.show();
			}
			if (dialogMode) {
				getEosFragmentManager().popBackStack();
			}
		} else if (result == 0) {
			if (getActivity() != null) {
				Context context = getActivity();
				AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.fav_prod_name_error_title).setMessage(context.getString(R.string.fav_prod_name_error));
				builder.show();
			}
			if (dialogMode) {
				getEosFragmentManager().popBackStack();
			}
		} else {
			FavoriteDialogs.createNameExistsDialog(this, getActivity(), baseProduct.getTicketName(), createFavoriteAction(), baseProduct.getProductIdentifier(), fieldHandler
					.buildSummary(true)).show();
		}
	}

	/**
	 * Loads local credit items and use them to modify the state of the cart
	 * <p>
	 * at that point, cart price response and request must be already stored in cart context
	 *
	 * @param purpose               Purpose of cart next step
	 * @param cartPriceResult       Result of cart price request
	 * @param cartContext            Cart context provider
	 * @param currentCartContext Cart context instance
	 */
	private void loadCreditsAndContinue(int purpose, CartPriceResult cartPriceResult, CartContextSource cartContext, CartContext currentCartContext) {

		if (loadTask != null) {
			loadTask.cancel(true);
		}

		if (getContext() != null) {
			ProductFragment mFragment = this;
			loadTask = new CreditLoadTask(new CreditsCallback() {
				@Override
				public void onCreditsLoaded(List<CreditItem> credits) {
					mFragment.handleCartNextStep(purpose, cartPriceResult, cartContext, currentCartContext, credits);
				}
			}, getContext().getApplicationContext()).execute();
		}
	}

	/**
	 * Handle all options for the next step of the cart currently loaded
	 *
	 * @param purpose               Purpose of cart next step
	 * @param cartPriceResult       Result of cart price request
	 * @param cartContext            Cart context provider
	 * @param currentCartContext Cart context instance
	 * @param credits               List of local credit items
	 */
	private void handleCartNextStep(final int purpose, final CartPriceResult cartPriceResult, final CartContextSource cartContext, CartContext currentCartContext, final List<CreditItem> credits) {

		// just go next step if no credit item found at all
		if (!credits.isEmpty()) {

			ArrayList<CartProduct> itemLoadedCartProducts = new ArrayList<CartProduct>();
			List<CartProduct> cartPriceCartProductList = getCartPriceRequestBody().getCart().getProducts();
			for (CreditItem creditItem : credits) {
				for (CartProduct cartProduct : cartPriceCartProductList) {
					if (cartProduct.getProductIdentifier().equals(creditItem.getProductIdentifier())) {
						itemLoadedCartProducts.add(cartProduct);
					}
				}
			}

			// Check if we found exactly all cart products in loaded list
			boolean hasOnlyCreditItems2 = //
					itemLoadedCartProducts.size() == cartPriceCartProductList.size() //
			;
			getGlobalCartContext().setHasOnlyCredits(hasOnlyCreditItems2);
		}

		// Start cart next step handling based on current context
		int nextStep = ProductActionResolver.resolveNextStep(getContext(), cartPriceResult, cartContext, isNeedsLogin(purpose));
		// 1 opens customer data with code 30, 2 opens the payment list, 3 shows the
		// missing-payment dialog and 4 continues to summary or buy; other values are only logged.
		switch (nextStep) {
			case 1:

				// popup login fields
				AuthenticatedLayout authenticatedLayout = new AuthenticatedLayout(cartPriceResult.getAccountFields());
				ArrayList<ValidationError> errors = new ArrayList<>(cartPriceResult.getAccountErrors());

				Fragment fragment = new CustomerDataFragment(errors, authenticatedLayout);
				fragment.setTargetFragment(this, 30);
				mActivity.getEosFragmentManager().addFragment(fragment, null, 0, null, true, "CustomerDataFragment", -1);
				break;

			case 2:
				startFragment(new PaymentListFragment(false), "PaymentListFragment");
				break;

			case 3:
				int msgId = R.string.tickeos_msg_missing_payments;
				if (SessionManager.getAuthType(getContext()) == MobileShopAuthType.TCONNECT) {
					msgId = R.string.tickeos_msg_missing_payments_tconnect;
				}
				AlertDialog.Builder dialogBuilder = ErrorDialogs//
						.createBuilder(getContext())//
						.setMessage(msgId) //
						.setTitle(R.string.tickeos_title_missing_payments);
				dialogBuilder.show();
				TrackerRegistry.getTracker().trackErrorEvent("global", getString(msgId));
				break;

			case 4:
				// A context without payment gets a selectable one from the result.
				if (currentCartContext.getPayment() == null) {
					PaymentMethod payment = PaymentSelector.findSelectablePayment(getContext(), cartPriceResult.getPaymentMethods());
					currentCartContext.setPayment(payment);
				}

				// Update cart context with auth type
				if (purpose == 2 || purpose == 1) {

					CartContext newContext = cartContext.getCartContext();

					List<?> consents = ConsentUtils.collectConsents(newContext.getCartPriceResponse().getCart().getFormSection().getForms(), true);

					// Consents that need a separate screen copy the auth type, request body,
					// result and payment into the global context and show the summary; otherwise
					// the buy request runs at once with consents applied.
					if (consents.size() > 0 && !BackendRegistry.getActiveBackend().isShowCustomerConsentInline()) {
						MobileShopAuthType authType = MobileShopAuthType.NONE;
						if (purpose == 1) {
							authType = SessionManager.getAuthType(getContext());
						} else if (purpose == 2) {
							authType = MobileShopAuthType.ANONYMOUS;
						}
						getGlobalCartContext().setAuthType(authType);

						getGlobalCartContext().setCartPriceRequestBody(newContext.getCartPriceRequestBody());
						getGlobalCartContext().setCartPriceResponse(newContext.getCartPriceResponse(), getContext());
						getGlobalCartContext().setPayment(newContext.getPayment());

						super.showSummaryFragment();
					} else {
						executeBuyRequest(cartContext, createBuyRequest(newContext, true));
					}
				} else {
					showSummaryFragment();
				}
				break;

			default:
				LogCat.e("ProductFragment", "handleCartValidityInfo: unknown nextStep=" + nextStep);
		}
	}

	@Override
	public void onProductLoaded(BaseProduct product) {

		// A result for a fragment no longer added is dropped; a missing product shows a dialog
		// whose button leaves this screen.
		if (!isAdded()) {
			return;
		}

		if (product == null) {
			AlertDialog.Builder dialogBuilder = ErrorDialogs//
					.createBuilder(getContext())//
					.setMessage(R.string.tickeos_product_not_found) //
					.setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getEosFragmentManager().popBackStack();
						}
					});
			dialogBuilder.show();
			return;
		}

		baseProduct = product;

		if (getActivity() != null) {
			// The menu is rebuilt so the favorite items match the loaded product.
			getActivity().invalidateOptionsMenu();
		}

		setupProductView(null);

		// A ticket action is priced right away, since updateCartPrice skips its usual checks for
		// it.
		if (ticketAction != null) {
			updateCartPrice();
		}
	}

	/**
	 * Must be called before onCreate so that argument parsing is skipped, and the action must
	 * carry a cart price, whose identifier onViewCreated loads.
	 */
	public void setTicketAction(TickeosProductAction ticketAction) {
		this.ticketAction = ticketAction;

		ticketActionProductIdentifier = ticketAction.getCartPrice().getProductIdentifier();
	}

	/**
	 * Building the favorite's cart product also replaces cartProduct through buildCartProduct.
	 */
	private TickeosProductAction createFavoriteAction() {

		TickeosProductAction action = new TickeosProductAction();
		action.setAction("PRODUCT_TICKEOS_CREATE_FAVORITE");
		action.setCartProduct(buildCartProduct(false, true));

		return action;
	}

	/** While the product loads or is priced, the progress shows and the next button is off. */
	public void setLoading(boolean isLoading) {
		updateProgressBar(isLoading, null);
		if (getNavigationController() != null) {
			getNavigationController().setPrimaryButtonEnabled(!isLoading);
		}
	}
}
