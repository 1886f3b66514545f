/*
 * Shows and submits the order form for an external product, starting from one of several argument
 * sources: a product identifier loaded by ProductLoadTask, a relation product requested from the
 * server through ProductUpdateRequest, a supplied base product, or a ticket action. onCreate picks
 * the source and restores saved state, and the view callbacks build the form through
 * showProductForm. applyCartPrice and onFieldChanged then keep cartPrice and the fields in step,
 * in both directions. When a relation product response arrives, onResponse either returns the base
 * product to the caller and pops the back stack, or opens a ProductFragment for it. The options
 * menu can store the fields into an existing favorite or create a new one, and onSaveResult
 * reports the outcome.
 */
package de.rendavia.mticket.buyticket.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.dashboard.ProductLoadTask;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HapticFeedbackHandler;
import de.rendavia.mticket.helper.HttpErrorHandler;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.product.ExternalProduct;
import de.rendavia.mticket.model.product.ExternalProductCache;
import de.rendavia.mticket.model.product.ExternalProductIdentifier;
import de.rendavia.mticket.model.product.Product;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.ProductLayout;
import de.rendavia.mticket.model.ticket.action.ExternalProductAction;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.ResponseCallback;
import de.rendavia.mticket.request.product.ProductUpdateRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.view.BlockListController;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.ProductFieldHandler;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ExternalProductFragment extends BaseCartFragment implements FieldView.FieldListener, View.OnClickListener, ResponseCallback<ExternalProduct>, ProductLoadTask.ProductCallback, FavoriteSaveCallback {

    /**
     * Argument key for an ExternalProductIdentifier stored as JSON. onCreate reads it only when no
     * relation product came from the other arguments.
     */
    public static final String EXTERNAL_IDENTIFIER_KEY = ExternalProductFragment.class.getName() + ".EXTERNAL_IDENTIFIER";

    /**
     * Argument key for a Favorite parcelable. On first creation its cart price prefills the form,
     * and while it is set the save-favorite menu item can be shown.
     */
    public static final String FAVORITE_KEY = ExternalProductFragment.class.getName() + ".FAVORITE";

    /**
     * Saved-state key for an ExternalProductCache that holds the last server response.
     * onCreateView reuses it only when its GUID matches and it is less than ten minutes old.
     */
    private static final String EXTERNAL_PRODUCT_CACHE_KEY = ExternalProductFragment.class.getName() + ".EXTERNAL_PRODUCT_CACHE";

    private BlockListController productView;

    /**
     * Field handler for the current form. It stays null until showProductForm runs, which is why
     * most callers check it first.
     */
    private ProductFieldHandler formController;

    private BaseProduct baseProduct;

    /**
     * Current field values as a cart product. It is filled from saved state, a favorite or a
     * ticket action, and rebuilt from the fields on each user edit.
     */
    private CartProduct cartPrice;

    /**
     * Becomes true once onFieldChanged records a user edit. It is saved and restored with the
     * instance state.
     */
    private boolean cartPriceChanged = false;

    /**
     * Set by showProductForm. Until then onFieldChanged ignores field events.
     */
    private boolean formReady = false;

    /**
     * True while applyCartPrice writes values into the fields, so the change events this causes
     * are not taken as user edits.
     */
    private boolean updatingForm = false;

    private boolean loginAccepted = false;

    private ScrollView parentScrollView;

    private View navigationGroup;

    private ViewGroup productContainer;

    private Button continueButton;

    /**
     * The running product load. A new load first cancels it, so the previous identifier's task is
     * stopped before the next one begins.
     */
    private AsyncTask<?, ?, ?> loadTask;

    private View emptyView;

    /**
     * When true, a relation product response goes back to the caller as an activity result instead
     * of opening a ProductFragment. In that case onCreate also requests the relation product at
     * once. The no-argument constructor leaves it false.
     */
    private boolean returnsResult;

    private ExternalProductIdentifier relationProduct;

    private Favorite favoriteProduct;

    private HttpErrorHandler errorHelper;

    private String origin;

    /**
     * GUID stamped on every built cart price and stored with the cached response. It is kept
     * across state saves so that a restored cache can be matched to this request.
     */
    private String productRequestId;

    private ExternalProduct loadedProduct;

    private ExternalProductAction ticketAction = null;

    /**
     * Set by onCancel. After a favorite save result arrives, the fragment then pops itself off the
     * back stack.
     */
    private boolean finishRequested;

    private MobileShopAuthType authType;

    public ExternalProductFragment() {
        super();
    }

    /**
     * Constructor for opening the fragment for a result; it sets returnsResult to true.
     */
    public ExternalProductFragment(Bundle bundle) {
        returnsResult = true;
        setArguments(bundle);
    }

    /**
     * Creates a new fragment for a given bundle.
     *
     * @param resultReturning specifies if this fragment should return the product of the relation product over
     *                        the ActivityResult mechanism.
     */
    public ExternalProductFragment(Bundle bundle, boolean resultReturning) {
        returnsResult = resultReturning;
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that onError can hand HTTP failures to it before the base class sees
        // them.
        errorHelper = new HttpErrorHandler(getContext(), getEosFragmentManager(), getCartContextProvider());

        final Bundle args = getArguments();

        // Restored before the arguments are read, so the favorite prefill further down can be
        // skipped on recreation.
        if (savedInstanceState != null) {
            cartPrice = savedInstanceState.getParcelable(ProductFragment.CART_PRODUCT_STATE_KEY);
            cartPriceChanged = savedInstanceState.getBoolean(ProductFragment.LOCAL_CHANGES_KEY);
        }

        // A ticket action set earlier through setTicketAction skips all argument parsing;
        // onViewCreated then uses that action directly.
        if (ticketAction == null) {
            if (args != null) {

                if (args.containsKey("origin")) {
                    origin = args.getString("origin");
                }

                // Tickeos product id
                if (args.containsKey("product_identifier")) {

                    // The identifier arrives as JSON. Loading it is asynchronous, and
                    // onProductLoaded continues once the product is available.
                    final String productIdentifierString = args.getString("product_identifier");

                    final ProductIdentifier productIdentifier = GsonProvider.getGson().fromJson(productIdentifierString, ProductIdentifier.class);
                    loadProductIdentifier(productIdentifier);

                // external relation product id
                } else if (args.containsKey("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT")) {

                    relationProduct = args.getParcelable("de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT");

                    // Without returnsResult the request waits until the user presses continue, so
                    // the entered field values can be sent along with it.
                    if (returnsResult) {
                        requestRelationProduct(relationProduct, null);
                    }

                // supplied base product
                } else if (args.getParcelable("EXTERNAL_BASE_PRODUCT") != null) {
                    baseProduct = args.getParcelable("EXTERNAL_BASE_PRODUCT");

                // ticket action
                } else if (args.getParcelable(ProductFragment.TICKET_ACTION_KEY) != null) {
                    ExternalProductAction action = args.getParcelable(ProductFragment.TICKET_ACTION_KEY);
                    // Applied only on first creation. After recreation ticketAction stays null, so
                    // onViewCreated restores the saved field state instead of reapplying the
                    // action.
                    if (savedInstanceState == null) {
                        ticketAction = action;
                    }

                    // reset any stale request uuid
                    productRequestId = null;

                // failure
                } else {
                    LogCat.e("ExternalProductFragment", "ExternalProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object");
                }

                // On relation product, set relation id
                if (relationProduct == null && args.containsKey(EXTERNAL_IDENTIFIER_KEY)) {

                    // Fallback identifier used for relation product requests. It is also read when
                    // the base product or ticket action branches ran, since neither of them sets
                    // relationProduct.
                    final ExternalProductIdentifier externalIdentifier = GsonProvider.getGson().fromJson(
                            args.getString(EXTERNAL_IDENTIFIER_KEY), ExternalProductIdentifier.class);
                    relationProduct = externalIdentifier;

                }

                // Set the favorite product
                favoriteProduct = args.getParcelable(FAVORITE_KEY);
                // The favorite prefills the form only on first creation; on recreation the saved
                // cart price already holds the user's values.
                if (favoriteProduct != null && savedInstanceState == null) {
                    cartPrice = favoriteProduct.getCartPrice();
                }

                // guid return state
                if (productRequestId == null) {
                    // The saved GUID is reused so that a cached response in the saved state still
                    // matches in onCreateView. A fresh fragment, or one given a ticket action
                    // (which resets it above), gets a random UUID.
                    if (savedInstanceState != null) {
                        productRequestId = savedInstanceState.getString(ProductFragment.GUID_KEY);
                    } else {
                        productRequestId = UUID.randomUUID().toString();
                    }
                }
            } else {
                LogCat.e("ExternalProductFragment", "ExternalProductFragment needs an Argument with key \"product_identifier\" which has a productIdentifier or or an Argument with the key \"de.rendavia.mticket.TickeosLibrary.PRODUCT\" which has a TickeosLibraryProduct object");
            }
        }

        loginAccepted = getGlobalCartContext().isLoginAccepted();

        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu run for the favorite items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(EXTERNAL_PRODUCT_CACHE_KEY)) {

            final ExternalProductCache cache = savedInstanceState.getParcelable(EXTERNAL_PRODUCT_CACHE_KEY);

            // The cache counts only with a matching GUID and an age under 10 * 60 * 1000 ms. For
            // example, a cache created 9 minutes ago is reused, while one from 11 minutes ago is
            // ignored and loadedProduct stays null.
            if (cache != null && productRequestId.equals(cache.getGuid()) && cache.getCreatedAt().getTime() + 10 * 60 * 1000 > System.currentTimeMillis()) {
                loadedProduct = cache.getExternalProduct();
                baseProduct = loadedProduct.getProduct();
            }
        }

        final View v = inflater.inflate(R.layout.fragment_product, container, false);

        // In the layout editor's preview the view lookups and listener setup are skipped.
        if (!v.isInEditMode()) {
            parentScrollView = (ScrollView) v.findViewById(R.id.tickeos_product_parent_view);
            productContainer = (ViewGroup) v.findViewById(R.id.tickeos_product_inflation_area);
            navigationGroup = v.findViewById(R.id.grp_navigation);
            continueButton = (Button) v.findViewById(R.id.btn_continue);
            // The quick checkout area is always hidden on this screen.
            v.findViewById(R.id.eos_quickcheckout_container).setVisibility(View.GONE);
            continueButton.setText(R.string.button_proceed_relation_product);
            continueButton.setOnClickListener(this);

            emptyView = v.findViewById(R.id.empty);

            mProgressbarHorizontal = (RelativeLayout) v.findViewById(R.id.progressbar_horizontal);
            mProgressbarText = (TextView) v.findViewById(R.id.progressbar_text);
        }

        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // With a ticket action, the base product load starts and the form is shown at once from
        // the action's own blocks. onProductLoaded later rebuilds the form with the base product's
        // blocks added in front.
        if (ticketAction != null) {
            loadProductIdentifier(ticketAction.getProductIdentifier());
            applyTicketAction(ticketAction);

        } else {
            restoreFormState(savedInstanceState);
        }
    }

    /**
     * Starts an asynchronous load that reports back to onProductLoaded. If no context is
     * available, no load is started.
     */
    private void loadProductIdentifier(ProductIdentifier productIdentifier) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (getContext() != null) {
            final ProductLoadTask task = new ProductLoadTask(this, getContext().getApplicationContext(), productIdentifier);
            loadTask = task.execute();
        }
    }

    /**
     * With a base product, builds the form, fills it from cartPrice (or stores a new empty one),
     * applies the origin and restores per-field state. Without one, it only shows the empty view.
     * The navigation group is visible only for a saleable base product, and the continue button is
     * enabled in every case.
     */
    private void restoreFormState(Bundle savedInstanceState) {
        if (baseProduct != null) {
            emptyView.setVisibility(View.GONE);
            if ( baseProduct != null ) {
                showProductForm(baseProduct);
            } else {
                onResponse(loadedProduct);
            }

            updatingForm = false;
            if ( cartPrice == null ) {
                // A new empty cart price is only stored, not written to the fields, so that the
                // origin can be set on it below.
                cartPrice = new CartProduct();

            } else {
                applyCartPrice(cartPrice);
            }
            if (origin != null) {
                cartPrice.setOrigin(origin);
                applyCartPrice(cartPrice);
            }

            // Runs after the values are applied, so the restored per-field state goes on top of
            // them.
            formController.restoreState(savedInstanceState);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (baseProduct != null && !baseProduct.isUnsaleable()) {
            navigationGroup.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
        } else {
            navigationGroup.setVisibility(View.GONE);
        }

        continueButton.setEnabled(true);
    }

    /**
     * Sends the identifier, plus the field values as layout blocks when given, to the server. The
     * UI stays locked until onResponse or onError unlocks it.
     */
    private void requestRelationProduct(ExternalProductIdentifier productExternalIdentifier, JsonObject blockList) {
        ProductLayout productLayout = new ProductLayout(productExternalIdentifier);
        if (blockList != null) {
            productLayout.setLayoutBlocks(blockList);
        }

        final ProductUpdateRequest ptr = new ProductUpdateRequest(mActivity, productLayout);

        final String progressMessage = getString(R.string.progress_product_load);
        setLoading(true);
        updateProgressBar(true, progressMessage);

        // The fragment is passed in as the callback, and onSuccess forwards the parsed response to
        // onResponse.
        new HttpRequestTask<ExternalProduct>(null, this, this) {
            @Override
            public void onSuccess(ExternalProduct response) {
                ExternalProductFragment.this.onResponse(response);
            }
        }.execute(ptr);
    }

    @Override
    public void onCancel() {
        // Only records the request. The pop happens in onSaveResult once a favorite save has
        // reported back.
        finishRequested = true;
    }

    @Override
    public void notifyFieldPermissionRequired(String permName) {
        super.notifyFieldPermissionRequired(permName);
        // When the fragment is not resumed, the permission request waits until onResume calls
        // requestRequiredPermissionsNow.
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the fragment is not resumed are stored, and onResume replays
        // them through replayDeferredActivityResults.
        if (!isResumed()) {
            deferActivityResult(requestCode, resultCode, data);
            return;
        }
        // when the login activity finished
        if (resultCode == Activity.RESULT_OK) {

            // special login
            if (requestCode == 31) {
                // For request code 31 the accepted flag is also stored on the global cart context.
                // For code 30 the session username is updated from the result extras and the
                // product is validated again.
                this.loginAccepted = true;
                getGlobalCartContext().setLoginAccepted(this.loginAccepted);

            // normal request
            } else if (requestCode == 30) {

                // update the username of the current session
                if (data != null && data.getExtras() != null) {
                    final String username = data.getExtras().getString("customerUsername");
                    if (username != null && username.length() > 0) {
                        SessionManager.setUsername(getActivity(), username);
                    }
                }

                preValidateProduct();
            }
        }

        // The field handler gets every result, including those that are not RESULT_OK.
        if (formController != null) {
            formController.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // clear the focus of the current view
        if (getActivity() != null) {
            final View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }

        // continue to next stage
        if (v.getId() == R.id.btn_continue) {
            // If there is no cart price, no loaded product and no ticket action, the first press
            // sends the entered fields to request the relation product. Every other case goes to
            // validation.
            if (cartPrice == null && (loadedProduct == null || loadedProduct.getProduct() == null) && ticketAction == null) {
                JsonObject blockList = new JsonObject();
                formController.applyJson(blockList, false, false);
                requestRelationProduct(relationProduct, blockList);

            } else {
                preValidateProduct();
            }
        }
    }

    /**
     * Validates the product fields before an buy-request is sent.
     */
    private void preValidateProduct() {
        // Runs only when a form exists and there is either a saleable base product or a ticket
        // action; the && operators bind before the ||.
        if (formController != null && baseProduct != null && !baseProduct.isUnsaleable() || ticketAction != null && formController != null) {
            // A true result from validate(true) is treated as failure here: the device gives error
            // haptics and the view scrolls to the failing field.
            if (formController.validate(true)) {
                HapticFeedbackHandler.performErrorHaptic(getView());
                EosViewUtils.scrollToErrorField(formController, parentScrollView);

            // when there was no request yet, send an product request initially.
            } else if (relationProduct != null) {
                final JsonObject blockList = new JsonObject();
                formController.applyJson(blockList, false, false);
                requestRelationProduct(relationProduct, blockList);
            } else {
                setLoading(false);
                updateProgressBar(false, "");
            }

        } else {
            LogCat.e("ExternalProductFragment", "preValidateProduct: not initialized == true");
            setLoading(false);
            updateProgressBar(false, "");
        }
    }

    @Override
    public void onContactDataReceived(HashMap<String, String> customerData) {
        // The customer data map is converted to a JSON object with Gson, so the field handler can
        // fill the matching fields.
        final JsonObject root = GsonProvider.getGson().toJsonTree(customerData).getAsJsonObject();

        if (formController != null) {
            formController.applyCustomerData(root);
        }
    }

    /**
     * Handles the relation product response. result must not be null, because getProduct is called
     * on it.
     */
    public void onResponse(ExternalProduct result) {
        setLoading(false);
        updateProgressBar(false, "");

        emptyView.setVisibility(View.GONE);

        loadedProduct = result;
        baseProduct = loadedProduct.getProduct();

        // A response without a product only hides the empty view and reapplies the cart price.
        if (baseProduct != null) {

            // return the product as result
            if (returnsResult) {
                final Intent locationResult = new Intent();

                // Uses the same extra keys that onCreate reads from its arguments.
                locationResult.putExtra("EXTERNAL_BASE_PRODUCT", baseProduct);
                locationResult.putExtra("origin", origin);

                // The result is delivered first, and only then is this fragment removed from the
                // back stack.
                deliverResult(Activity.RESULT_OK, locationResult);

                getEosFragmentManager().popBackStack();

            // show the product
            } else {

                // The ProductFragment gets the base product and origin under the same keys this
                // fragment reads in onCreate.
                final Bundle args = new Bundle();
                args.putString("origin", origin);
                args.putParcelable("EXTERNAL_BASE_PRODUCT", baseProduct);

                final ProductFragment product = new ProductFragment();
                product.setArguments(args);

                final TickeosActivity activity = mActivity;
                if (activity != null) {
                    activity.getEosFragmentManager().showFragment(product, null, 0, null, true, "ProductFragment", -1);
                }
            }
        }

        if (cartPrice != null) {
            applyCartPrice(cartPrice);
        }

        if (mActivity != null) {
            // Rebuilds the options menu so the favorite items reflect the new baseProduct.
            mActivity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onError(HttpResponseStatus error) {
        // Errors that the handler does not take go to the base class. The loading UI is cleared
        // either way.
        if (!errorHelper.handleHttpError(error)) {
            super.onError(error);
        }

        setLoading(false);
        setLoading(false);
        updateProgressBar(false, "");
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().reset();
        getNavigationController().setTitle(R.string.headline_product);
    }

    /**
     * Enables the continue and back buttons when not loading and disables them while loading. It
     * also passes isLoading on to the block list.
     */
    public void setLoading(boolean isLoading) {

        // Disable continue button while it's loading.
        if (continueButton != null) {
            continueButton.setEnabled(!isLoading);
        }

        // Disable backbuttons while it's loading
        if (getNavigationController() != null) {
            getNavigationController().setBackEnabled(!isLoading);
        }

        if (productView != null) {
            productView.setEditable(isLoading);
        }

    }

    @Override
    public void onFieldActivityResult(FieldIdentifier id, int requestCode, int resultCode, Intent data) {
        // Routes the result to the field identified by id before the base class sees it.
        if (formController != null) {
            formController.dispatchActivityResult(id, requestCode, resultCode, data);
        }
        super.onFieldActivityResult(id, requestCode, resultCode, data);
    }

    /**
     * Uses the field info to build a new cart price.
     */
    private CartProduct buildCartPrice(boolean alwaysValid, boolean requireFocus) {
        // Serialises the fields to JSON and parses that as a CartProduct, then stamps on the
        // request GUID, the anonymous flag from baseProduct and the origin. It returns null when
        // there is no form, and with a form it needs baseProduct to be set.
        if (formController != null) {
            JsonObject block = new JsonObject();
            formController.applyJson(block, alwaysValid, requireFocus);

            final CartProduct cartPrice = GsonProvider.getGson().fromJson(block, CartProduct.class);
            cartPrice.setGuid(productRequestId);
            cartPrice.setPurchaseableAnonymous(baseProduct.isAnonymous());
            if (origin != null) {
                cartPrice.setOrigin(origin);
            }
            return cartPrice;

        } else {
            return null;
        }
    }

    @Override
    public void onFieldChanged(FieldView handler) {
        // Events during applyCartPrice or before the form exists are ignored, so only user edits
        // mark changes and rebuild cartPrice.
        if ( !updatingForm && formReady ) {
            cartPriceChanged = true;
            cartPrice = buildCartPrice(false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ProductFragment.CART_PRODUCT_STATE_KEY, cartPrice);
        outState.putBoolean(ProductFragment.LOCAL_CHANGES_KEY, cartPriceChanged);
        outState.putString(ProductFragment.GUID_KEY, productRequestId);

        if (loadedProduct != null) {
            // Stored with the current GUID, so onCreateView can later check both its GUID and its
            // age.
            outState.putParcelable(EXTERNAL_PRODUCT_CACHE_KEY, new ExternalProductCache(productRequestId, loadedProduct));
        }

        if (formController != null) {
            formController.saveState(outState);
        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {

        // The field handler is paused here as well as in onPause.
        if (formController != null) {
            formController.pause();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        if (i == R.id.action_favorite_save) {
            // Writes the current fields into the existing favorite in a background task that holds
            // only a weak context. The saved dialog is shown without waiting for that task to
            // finish.
            new FavoriteDialogs.FavoriteStoreTask(new WeakReference<Context>(getContext())).execute(favoriteProduct, formController.buildSummary(true), buildCartPrice(false, true));
            if (getActivity() != null) {
                FavoriteDialogs.createSavedDialog(getContext(), favoriteProduct.getFavoriteName()).show();
            } else {
                // Without an activity the save task is still started, but no dialog is shown and
                // the item counts as not handled.
                return false;
            }
            return true;

        } else if (i == R.id.action_favorite_add) {
            if (ticketAction == null) {
                // An action is built from the current fields only when none exists yet. A ticket
                // action that was already set is passed to the dialog as it is.
                ticketAction = ExternalProductAction.create("PRODUCT_EXTERNAL_CREATE_FAVORITE", buildCartPrice(false, true), relationProduct);
            }
            FavoriteDialogs.createSaveFavoriteDialog(this, getActivity(), baseProduct.getTicketName(), ticketAction, baseProduct.getProductIdentifier(), formController.buildSummary(true)).show();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {

        if (formController != null) {
            formController.pause();
        }

        // Remembered here; onResume falls back to the global cart context's auth type only when
        // this is still null.
        authType = SessionManager.getAuthType(getContext());

        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        boolean serverSupportsFavorites = BackendRegistry.getActiveBackend().isFavoritesEnabled();
        // Both favorite items need backend support and a saleable product; the save item also
        // needs an existing favorite.
        boolean addFavoriteAllowed = serverSupportsFavorites && baseProduct != null && !baseProduct.isUnsaleable();

        MenuItem favoriteItem = menu.findItem(R.id.action_favorite_save);
        if (favoriteItem != null) {
            favoriteItem.setVisible(addFavoriteAllowed && favoriteProduct != null);
        }

        MenuItem favoriteAddItem = menu.findItem(R.id.action_favorite_add);
        if (favoriteAddItem != null) {
            favoriteAddItem.setVisible(addFavoriteAllowed);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (formController != null) {
            formController.resume();
            // Permissions are requested only once a form exists, because the fields are what ask
            // for them.
            requestRequiredPermissionsNow();
        }

        replayDeferredActivityResults();

        if (authType == null) {
            authType = getGlobalCartContext().getAuthType();
        }

        // Refreshes the cart price with the base product's info after every resume.
        if (cartPrice != null && baseProduct != null) {
            cartPrice.applyProductInfo(getContext(), baseProduct);
        }
    }

    /**
     * Wraps the action in CartProductWrapper, putting the base product's blocks first when they
     * are known, then fills the fields from the action's cart price.
     */
    private void applyTicketAction(ExternalProductAction ticketAction) {
        emptyView.setVisibility(View.GONE);

        List<ProductForm> blocks = new ArrayList<>();
        if (baseProduct != null) {
            blocks.addAll(baseProduct.getLayoutBlocks());
        }

        showProductForm(new CartProductWrapper(this, blocks, ticketAction));

        applyCartPrice(ticketAction.getCartPrice());
        continueButton.setEnabled(true);
    }

    /**
     * Replaces any previous form: the container is cleared and a new block controller and field
     * handler are created. formReady stays true from then on.
     */
    private void showProductForm(Product product) {
        productContainer.removeAllViews();

        productView = new BlockListController(this, productContainer, false);
        productView.addBlocks(product.getLayoutBlocks());
        formController = new ProductFieldHandler(getActivity(), productView.getBlocks(), product, this);

        formReady = true;
    }

    private void applyCartPrice(CartProduct price) {
        if ( price != null && formController != null ) {
            // Set for the duration of fillFields, so that onFieldChanged does not rebuild
            // cartPrice from half-filled fields.
            updatingForm = true;

            JsonObject jsonObject = (JsonObject) GsonProvider.getGson().toJsonTree(price);
            formController.fillFields(jsonObject);

            updatingForm = false;
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    /**
     * Called when ProductLoadTask finishes. It rebuilds the form from the ticket action when there
     * is one, and otherwise from cartPrice without any saved bundle.
     */
    @Override
    public void onProductLoaded(BaseProduct product) {
        this.baseProduct = product;

        if (ticketAction != null) {
            applyTicketAction(ticketAction);
        } else {
            restoreFormState(null);
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onSaveResult(Integer result) {
        // Result 1 shows a confirmation and 0 shows a name error. In both cases a pending onCancel
        // then pops the fragment.
        if (result == 1) {
            // Show confirmation dialog.
            if (getActivity() != null) {
                final AlertDialog dialog = FavoriteDialogs.createSavedDialog(getActivity(), baseProduct.getTicketName()).create();
                dialog.show();
            }

            // Finish?
            if (finishRequested) {
                getEosFragmentManager().popBackStack();
            }

        } else if (result == 0) {

            // Show error dialog with title.
            if (getActivity() != null) {
                final Context activity = getActivity();
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.fav_prod_name_error_title)
                        .setMessage(activity.getString(R.string.fav_prod_name_error))
                        .show();
            }

            // Finish?
            if (finishRequested) {
                getEosFragmentManager().popBackStack();
            }

        // If result-code is not either of above, the favorite name was taken already.
        } else {

            // Reopens the dialog with the same action, identifier and summary, so the user can try
            // the save again.
            FavoriteDialogs.createNameExistsDialog(this, getActivity(), baseProduct.getTicketName(), ticketAction, baseProduct.getProductIdentifier(), formController.buildSummary(true)).show();
        }
    }

    /**
     * When called before onCreate, argument parsing is skipped and onViewCreated shows this
     * action's form. The action must not be null, because its params become relationProduct.
     */
    public void setTicketAction(ExternalProductAction externalProductAction) {
        this.ticketAction = externalProductAction;
        relationProduct = ticketAction.getParams();
    }

}
