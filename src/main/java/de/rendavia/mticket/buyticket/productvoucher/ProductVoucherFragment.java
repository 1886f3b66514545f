/*
 * Lets the user type or scan a voucher code, prices the cart with that voucher added, and routes
 * to a product, the summary or an error depending on the server's answer. A proceed click passes
 * the global cart request body through ParcelUtils.copyParcelable and appends a voucher group to
 * the result. It then shows a progress bar, sets a window flag and starts a CartPriceCallback,
 * which calls back into handleCartPriceResponse. That method either shows validation errors or
 * commits the body and response to the global cart context and picks the next screen. A scanned
 * barcode is stored as an encrypted preference, read back in onStart to fill the voucher field
 * from the link's last path segment, and removed in onStop; the static accessors give the listener
 * classes in this package access to private state.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.talnolor.HttpStatusCallback;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.barcodescanner.BarcodeScannerActivity;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceEntry;
import de.rendavia.mticket.model.cartprice.CartPriceGroup;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.cartprice.CartPriceRequest;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.buttons.ThemeButton;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the proceed and scan views and as the status callback for
 * failed HTTP responses.
 */
public class ProductVoucherFragment extends BaseCartFragment implements View.OnClickListener, HttpStatusCallback {

    private static final String TAG = "ProductVoucherFragment";
    /**
     * Tags the scanner launch so onActivityResult can tell its result apart from results it hands
     * to the superclass.
     */
    private static final int SCAN_REQUEST_CODE = 30;

    private View rootView;
    private ThemeButton proceedButton;

    /**
     * The price task currently running; CartPriceCallback compares itself to this before resetting
     * the busy state, and the field is set back to null when that happens.
     */
    private HttpRequestTask<CartPriceResult> cartPriceRequest;
    /**
     * Cart request body for the current attempt, with the voucher added; it is only written to the
     * global cart context when the response has no validation errors.
     */
    private TransactionCart cartPriceRequestBody;
    private TextView voucherEditText;
    /**
     * Trimmed code from the last proceed click or the code taken from a scanned link; used to find
     * the matching voucher group in the response.
     */
    private String voucherCode;

    /**
     * Static accessors like this one let the listener classes and the anonymous editor listener
     * reach the fragment's private fields.
     */
    public static ThemeButton getProceedButton(ProductVoucherFragment productVoucherFragment) {
        return productVoucherFragment.proceedButton;
    }

    /**
     * Shows a cancelable dialog whose only button dismisses it, and reports the message to the
     * tracker as a global error event.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
        TrackerRegistry.getTracker().trackErrorEvent("global", message);
    }

    /**
     * The scanner is started as a fragment with this fragment as its target under
     * SCAN_REQUEST_CODE, the code onActivityResult checks for.
     */
    private void startBarcodeScanner() {
        LogCat.v(TAG, "startBarcodeScannerFragment requestCode= " + SCAN_REQUEST_CODE);
        Fragment fragment = new BarcodeScannerActivity();
        fragment.setTargetFragment(this, SCAN_REQUEST_CODE);
        startFragment(fragment, BarcodeScannerActivity.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner results are handled here; every other request code goes to the superclass.
        if (requestCode == SCAN_REQUEST_CODE) {
            // A cancelled scan or a missing intent leaves any stored link unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {

                String barcodeResultString = data.getStringExtra(BarcodeScannerActivity.SCAN_RESULT);
                // The scan is stored without checks; onStart reads it back and decides whether it
                // is a voucher link for the active backend.
                Uri uri = Uri.parse(barcodeResultString);

                MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.VOUCHER_LINK_URI, uri.toString());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        final View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }

        if (view.getId() == R.id.button_product_voucher_button_proceed) {

            // Trimming means surrounding spaces never reach the server; an empty field still
            // produces a request with an empty voucher code.
            String voucherCode = voucherEditText.getText().toString().trim();
            Context context = view.getContext();

            this.voucherCode = voucherCode;

            // The voucher is added to the body returned from copyParcelable, and that body is only
            // written back to the global context after an accepted response.
            TransactionCart rootBody = getGlobalCartContext().getCartPriceRequestBody();
            Parcel parcel = Parcel.obtain();
            cartPriceRequestBody = ParcelUtils.copyParcelable(parcel, rootBody, TransactionCart.class.getClassLoader());
            // A null body aborts with an exception before any busy state is set, so no progress
            // bar is left showing.
            if (cartPriceRequestBody == null) {
                throw new IllegalStateException("body == null");
            }

            // The window flag and progress bar are reset later by CartPriceCallback.onTaskDone, by
            // handleCartPriceResponse or by onStatus.
            WindowFlagHelper.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_cart_udpate));

            Cart cart = cartPriceRequestBody.getCart();
            // The voucher is appended as a new group after any vouchers already in the cart.
            CartPriceGroup group = new CartPriceGroup(voucherCode);
            cart.getVouchers().add(group);

            int authBehavior = SessionManager.isSessionValid(context) ? 1 : 0;
            CartPriceRequest cartRequest = CartPriceRequest.create(getActivity(), cartPriceRequestBody, authBehavior);

            // Storing the returned task lets CartPriceCallback check whether it is still the
            // current request; the fragment is also passed as the error listener.
            cartPriceRequest = new CartPriceCallback(this, this).execute(cartRequest);
        } else if (view.getId() == R.id.tickeos_scan_credit_card) {
            // Scanning needs camera permission; otherwise the permission is requested under code
            // 250, and onRequestPermissionsResult starts the scanner once it is granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                startBarcodeScanner();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 250);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_voucher, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated only once, and the same root is returned when the view is created
        // again, so the fields and listeners below are set up on the first creation only.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_voucher, container, false);

            proceedButton = (ThemeButton) rootView.findViewById(R.id.button_product_voucher_button_proceed);
            TextView textWithQrVoucher = (TextView) rootView.findViewById(R.id.text_product_voucher_with_qr);
            TextView textWithoutQrVoucher = (TextView) rootView.findViewById(R.id.text_product_voucher_without_qr);
            TextView scanCreditCardButton = (TextView) rootView.findViewById(R.id.tickeos_scan_credit_card);

            voucherEditText = (TextView) rootView.findViewById(R.id.tickeos_product_voucher_edittext);
            voucherEditText.setSingleLine();
            voucherEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Pressing Done on the keyboard acts as a tap on proceed; other editor actions return
            // false and keep their default handling.
            voucherEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (getProceedButton(ProductVoucherFragment.this) != null)
                            getProceedButton(ProductVoucherFragment.this).performClick();
                        return true;
                    }
                    return false;
                }
            });
            proceedButton.setOnClickListener(this);
            scanCreditCardButton.setOnClickListener(this);

            // The active backend decides whether the QR hint and scan button are shown or only the
            // plain hint.
            if (BackendRegistry.getActiveBackend().isVoucherScanEnabled()) {
                textWithQrVoucher.setVisibility(View.VISIBLE);
                textWithoutQrVoucher.setVisibility(View.GONE);
                scanCreditCardButton.setVisibility(View.VISIBLE);
            } else {
                textWithQrVoucher.setVisibility(View.GONE);
                textWithoutQrVoucher.setVisibility(View.VISIBLE);
                scanCreditCardButton.setVisibility(View.GONE);
            }

            // Fills the inherited progress bar fields from this layout.
            mProgressbarHorizontal = (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);
            mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard opened for the voucher field so it is not left showing once this
        // view is gone.
        EosViewUtils.hideKeyboard(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 250:
                // An empty grant result or a denial leaves the scanner closed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBarcodeScanner();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A link stored by a scan is read each time the fragment starts; onStop removes it, so it
        // is applied only by the next onStart.
        String uriString = MobileShopPrefs.getDecryptedString(getContext(), MobileShopPrefKey.VOUCHER_LINK_URI, null);
        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            // A link is accepted only if its host equals the active backend host and it has a
            // path. For a link on that host ending in /voucher/ABC123, the path segments are
            // [voucher, ABC123], so ABC123 becomes the code.
            if (BackendRegistry.getActiveBackend().getHost().equals(uri.getHost()) && !uri.getPathSegments().isEmpty()) {
                List<String> pathSegments = uri.getPathSegments();
                voucherCode = pathSegments.get(pathSegments.size() - 1);
                voucherEditText.setText(voucherCode);
            } else {
                // Any other stored value, such as a barcode that is not a voucher link, shows an
                // error dialog whose button only closes it, and the error is tracked as a global
                // event.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.error));
                String msg = getString(R.string.tickeos_barcode_contains_no_voucher);
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.dialog_set, null);
                builder.setCancelable(true);
                builder.create().show();
                TrackerRegistry.getTracker().trackErrorEvent("global", msg);
            }
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Returns false; the session is only consulted in onClick to pick the auth behavior of the
        // price request.
        return false;
    }

    @Override
    public void onStop() {
        // Clearing the link on stop keeps a scan from being applied again when the fragment is
        // later restarted.
        MobileShopPrefs.removeValue(getContext(), MobileShopPrefKey.VOUCHER_LINK_URI);
        super.onStop();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().reset();
        getNavigationController().setTitle(R.string.headline_product_voucher);
    }

    public static HttpRequestTask getCartPriceRequest(ProductVoucherFragment productVoucherFragment) {
        return productVoucherFragment.cartPriceRequest;
    }

    /**
     * Ignores its task argument: the stored request is always set to null, and null is returned.
     */
    public static HttpRequestTask clearCartPriceRequest(ProductVoucherFragment productVoucherFragment, HttpRequestTask priceRequestTask) {
        productVoucherFragment.cartPriceRequest = null;
        return null;
    }

    public static TextView getVoucherEditText(ProductVoucherFragment productVoucherFragment) {
        return productVoucherFragment.voucherEditText;
    }

    /**
     * Returns the inherited activity reference that the listeners use for back stack navigation.
     */
    public static TickeosActivity getTickeosActivity(ProductVoucherFragment productVoucherFragment) {
        return productVoucherFragment.mActivity;
    }

    /**
     * Entry point that ProductChoiceListener uses to open the product the user picked.
     */
    public static void onProductSelected(ProductVoucherFragment productVoucherFragment, ProductIdentifier identifier) {
        productVoucherFragment.openProductFragment(identifier);
    }

    /**
     * Turns the priced cart into the next step. Validation errors in the summary are shown and
     * nothing is stored. Otherwise the body and response are committed, and the voucher group
     * whose code matches the submitted code decides which screen follows.
     */
    public static void handleCartPriceResponse(ProductVoucherFragment productVoucherFragment, CartPriceResult cartResponse) {
        // The busy state is reset here as well as in onTaskDone, so a delivered response clears
        // the progress bar even when that callback finds a newer task.
        productVoucherFragment.updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(productVoucherFragment.getActivity());


        if (cartResponse.getCart().getSummary().getErrors() != null && !cartResponse.getCart().getSummary().getErrors().isEmpty()) {
            LogCat.e("ProductVoucherFragment", "handleCartPriceResponse cartResponse.getCart().getSummary().getErrors() != null");

            List<ValidationError> cartPriceErrorList = cartResponse.getCart().getSummary().getErrors();
            String title = productVoucherFragment.getString(R.string.text_product_voucher_dialog_error_title);
            String message = productVoucherFragment.getString(R.string.text_product_voucher_dialog_error_message);

            // A single error shows its own message; two or more fall back to the generic message,
            // so a list of 3 errors shows the generic text.
            if (cartPriceErrorList.size() == 1) {
                message = cartPriceErrorList.get(0).getErrorMessage();
            }

            productVoucherFragment.showErrorDialog(title, message);
        } else {

            // Only now does the body carrying the voucher replace the global request body, so a
            // rejected voucher leaves the global cart as it was.
            productVoucherFragment.getGlobalCartContext().setCartPriceRequestBody(productVoucherFragment.cartPriceRequestBody);
            productVoucherFragment.getGlobalCartContext().setCartPriceResponse(cartResponse, productVoucherFragment.getContext());
            productVoucherFragment.getGlobalCartContext().setAuthType(SessionManager.getAuthType(productVoucherFragment.getContext()));

            // A single offered payment method is preselected; with none or several, no payment is
            // set here.
            if (cartResponse.getPaymentMethods().size() == 1) {
                productVoucherFragment.getGlobalCartContext().setPayment((PaymentMethod) cartResponse.getPaymentMethods().get(0));
            }

            List<CartPriceGroup> vouchers = cartResponse.getCart().getVouchers();
            CartPriceGroup voucherGroup = null;

            // Groups are matched by exact, case-sensitive code, so "ABC" does not match "abc". No
            // match, a null code or no vouchers at all leads to the generic error at the end.
            if (vouchers != null && !vouchers.isEmpty()) {
                String voucherCode = productVoucherFragment.voucherCode;
                if (voucherCode != null) {
                    for (CartPriceGroup voucher : vouchers) {
                        if (voucherCode.equals(voucher.getCode())) {
                            voucherGroup = voucher;
                            break;
                        }
                    }
                }
            }

            if (voucherGroup != null) {
                List<CartPriceEntry> cartPriceProducts = voucherGroup.getProducts();
                // A matched voucher without products shows a dialog whose OK button leaves this
                // screen through NoProductDialogListener.
                if (cartPriceProducts.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(productVoucherFragment.getContext());

                    builder.setTitle(productVoucherFragment.getString(R.string.text_no_product_voucher_dialog_title));
                    builder.setCancelable(true);
                    builder.setMessage(productVoucherFragment.getString(R.string.text_no_product_voucher_dialog_message));

                    builder.setPositiveButton("OK", new NoProductDialogListener(productVoucherFragment));

                    builder.create().show();
                } else {

                    // Only products found in the local product table are offered; their ticket
                    // names for the choice dialog come from that table.
                    ArrayList<CartPriceEntry> availableProducts = new ArrayList<>(cartPriceProducts.size());
                    ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(productVoucherFragment.getContext()));

                    for (CartPriceEntry cartPriceProduct : cartPriceProducts) {
                        boolean productExists = productTable.findByIdentifier(cartPriceProduct.getIdentifier()) != null;
                        if (productExists) {
                            availableProducts.add(cartPriceProduct);
                        }
                    }

                    // If no product exists locally an error is shown, and the size checks below
                    // then match neither branch, so nothing else happens.
                    if (availableProducts.isEmpty()) {
                        String title = productVoucherFragment.getString(R.string.text_product_voucher_dialog_error_title);
                        String message = productVoucherFragment.getString(R.string.text_product_voucher_product_not_found_error_message);
                        productVoucherFragment.showErrorDialog(title, message);
                    }

                    // With one available product, the summary opens if the cart already holds it;
                    // otherwise that product's screen opens.
                    if (availableProducts.size() == 1) {
                        CartPriceEntry currentCartProduct = availableProducts.get(0);
                        if (productVoucherFragment.isProductInCart(currentCartProduct)) {
                            productVoucherFragment.showSummaryFragment();
                        } else {
                            productVoucherFragment.openProductFragment(currentCartProduct.getIdentifier());
                        }
                    } else if (availableProducts.size() > 1) {

                        // any voucher product already in the cart leads straight to the summary
                        boolean productInCart = false;

                        // This loop checks every product of the voucher, including products
                        // missing from the local table.
                        for (CartPriceEntry currentCartProduct : cartPriceProducts) {
                            if (productVoucherFragment.isProductInCart(currentCartProduct)) {
                                productInCart = true;
                                break;
                            }
                        }

                        if (productInCart) {
                            productVoucherFragment.showSummaryFragment();
                        } else {
                            // Names are looked up again from the table; each entry in
                            // availableProducts was found there above.
                            ArrayList<String> ticketNames = new ArrayList<>();
                            for (CartPriceEntry cartPriceProduct : availableProducts) {
                                String name = productTable.findByIdentifier(cartPriceProduct.getIdentifier()).getTicketName();
                                ticketNames.add(name);
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(productVoucherFragment.getContext(), android.R.layout.simple_list_item_1, ticketNames);

                            AlertDialog.Builder builder = new AlertDialog.Builder(productVoucherFragment.getContext());
                            builder.setTitle(productVoucherFragment.getString(R.string.text_product_voucher_dialog_choose_product_title));
                            builder.setCancelable(true);

                            // The name order matches availableProducts, which
                            // ProductChoiceListener indexes by the tapped position; item 0 starts
                            // out selected.
                            builder.setSingleChoiceItems(adapter, 0, new ProductChoiceListener(productVoucherFragment, availableProducts));

                            builder.create().show();
                        }
                    }
                }
            } else {
                String title = productVoucherFragment.getString(R.string.text_product_voucher_dialog_error_title);
                String message = productVoucherFragment.getString(R.string.text_product_voucher_dialog_error_message);
                productVoucherFragment.showErrorDialog(title, message);
            }
        }
    }

    /**
     * Linear scan of the products in the request body held by the cart context provider, matching
     * on product identifier.
     */
    private boolean isProductInCart(CartPriceEntry currentCartProduct) {
        for (CartProduct product : getCartContextProvider().getCartContext().getCartPriceRequestBody().getCart().getProducts()) {
            if (product.getProductIdentifier().equals(currentCartProduct.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the top back stack entry, then shows a ProductFragment tagged "ProductFragment" whose
     * "origin" argument is "direct".
     */
    private void openProductFragment(ProductIdentifier productIdentifier) {
        BaseFragment fragment = new ProductFragment(productIdentifier, null);
        fragment.initArguments().putString("origin", "direct");

        mActivity.getEosFragmentManager().popBackStack();
        mActivity.getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductFragment", -1);
    }

    @Override
    public void onStatus(HttpResponseStatus status) {
        updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(getActivity());
        super.onError(status);
    }
}
