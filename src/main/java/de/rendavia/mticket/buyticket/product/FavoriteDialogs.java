/*
 * Builds the dialogs for saving a product as a favorite and runs the database work behind them.
 * The save dialog collects a name and starts FavoriteSaveTask. That task checks for a duplicate
 * name, stores a new favorite off the main thread, closes the passed dialog and reports 0, 1 or 2
 * to the FavoriteSaveCallback. createNameExistsDialog leads back to the save dialog with the
 * existing name, and createSavedDialog confirms a stored name. FavoriteStoreTask separately saves
 * a favorite rebuilt from given values and a cart product.
 */
package de.rendavia.mticket.buyticket.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.ProductSummary;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.peer.product.FavoriteProductDao;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;

public class FavoriteDialogs {

    /**
     * Returns a builder rather than a shown dialog, so the caller must call show(). The name field
     * starts with the given name, and each button path ends either in a started FavoriteSaveTask
     * or in callback.onCancel().
     */
    public static AlertDialog.Builder createSaveFavoriteDialog(@NonNull final FavoriteSaveCallback callback, @NonNull final Context context, String name,
                                                               @NonNull final TicketAction action, @NonNull final ProductIdentifier productIdentifier,
                                                               @NonNull final ProductSummary extraInfo) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.fav_prod_save_title));
        alertDialog.setMessage(context.getString(R.string.fav_prod_save_text));

        LinearLayout layout = new LinearLayout(context);
        // The field and the text watcher share this one params object, so later margin changes
        // reuse it; the bottom margin is 10dp normally.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(GraphicUtils.dpToPx(20, context), GraphicUtils.dpToPx(0, context),
                GraphicUtils.dpToPx(20, context), GraphicUtils.dpToPx(10, context));
        final EditText editText = new EditText(context);
        editText.setLayoutParams(layoutParams);
        editText.setText(name);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name shows the field error and grows the bottom margin from 10dp to
                // 50dp; any other text restores 10dp. Setting the params again makes the layout
                // pick up the change.
                if (s.length() == 0) {
                    editText.setError(context.getString(R.string.favorite_dialog_not_empty_error));
                    layoutParams.setMargins(GraphicUtils.dpToPx(20, context), GraphicUtils.dpToPx(0, context),
                            GraphicUtils.dpToPx(20, context), GraphicUtils.dpToPx(50, context));
                } else {
                    layoutParams.setMargins(GraphicUtils.dpToPx(20, context), GraphicUtils.dpToPx(0, context),
                            GraphicUtils.dpToPx(20, context), GraphicUtils.dpToPx(10, context));
                }
                editText.setLayoutParams(layoutParams);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout.addView(editText);
        alertDialog.setView(layout);

        // The chain ends with setCancelable(false), so back presses and outside touches do
        // nothing, and onCancel comes only from the buttons.
        alertDialog.setPositiveButton(context.getString(R.string.dialog_set), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                if (context != null) {
                    String name = editText.getText().toString();
                    // An empty name cancels, since the dialog closes on the button press.
                    if (name.length() > 0) {
                        // The argument order must match the casts in
                        // FavoriteSaveTask.doInBackground: name, identifier, action, summary,
                        // dialog. The task dismisses this dialog in onPostExecute and then reports
                        // the result.
                        new FavoriteSaveTask(callback, new WeakReference<>(context)).execute(name, productIdentifier, action, extraInfo, dialog);
                    } else {
                        dialog.dismiss();
                        callback.onCancel();
                    }
                } else {
                    dialog.dismiss();
                    callback.onCancel();
                }
            }
        }).setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onCancel();
            }
        }).setCancelable(false);

        final Dialog dialog = alertDialog.create();
        // Forces the keyboard visible on the window of the dialog created here whenever the field
        // gains focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // Places the cursor after the prefilled name.
        EosViewUtils.moveCursorToEnd(editText);

        return alertDialog;
    }

    /**
     * Tells the user the name is taken. Its only button reopens the save dialog prefilled with
     * that name, so a different name can be entered for the same identifier, action and summary.
     */
    public static AlertDialog.Builder createNameExistsDialog(@NonNull final FavoriteSaveCallback callback, @NonNull final Context context, @NonNull final String existingName,
                                                             @NonNull final TicketAction action, @NonNull final ProductIdentifier productIdentifier,
                                                             @NonNull final ProductSummary extraInfo) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.fav_prod_name_exists_title)
                .setMessage(context.getString(R.string.fav_prod_name_exists, existingName))
                .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createSaveFavoriteDialog(callback, context, existingName, action, productIdentifier, extraInfo).show();
                    }
                });
        return dialog;
    }

    /**
     * A null listener on the button means it only closes the dialog.
     */
    public static AlertDialog.Builder createSavedDialog(@NonNull Context context, @NonNull String favoriteName) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.favorite_dialog_saved_successful_title)
                .setMessage(context.getString(R.string.favorite_dialog_saved_successful_msg, favoriteName))
                .setPositiveButton(R.string.dialog_set, null);
        return dialog;
    }

    /**
     * Saves a favorite that keeps an existing favorite's key fields and takes new field values and
     * a new summary. Params must be Favorite, ProductSummary and CartProduct, in that order; a
     * wrong type is logged and nothing is saved, and no result is reported.
     */
    public static class FavoriteStoreTask extends AsyncTask<Object, Void, Void> {

        private Favorite product;
        private ProductSummary extraInfo;
        private CartProduct cartPrice;
        private WeakReference<Context> contextRef;

        public FavoriteStoreTask(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {
                product = (Favorite) params[0];
                extraInfo = (ProductSummary) params[1];
                cartPrice = (CartProduct) params[2];

                // Only id, backend key, name, identifier and ticket action carry over from the passed favorite;
                // the two JSON fields are rebuilt from the params.
                Favorite dbFavorite = new Favorite();
                dbFavorite.setFavoriteId(product.getFavoriteId());
                dbFavorite.setBackendKey(product.getBackendKey());
                dbFavorite.setFavoriteName(product.getFavoriteName());
                dbFavorite.setProductIdentifier(product.getProductIdentifier());
                dbFavorite.setTicketAction(product.getTicketAction());
                dbFavorite.setFavoriteFieldValues(GsonProvider.getGson().toJson(cartPrice));
                dbFavorite.setFavoriteFieldSummary(GsonProvider.getGson().toJson(extraInfo));

                // The database write runs here in doInBackground, off the main thread, and a
                // change broadcast follows the save.
                FavoriteProductDao dao = new FavoriteProductDao(DatabaseProvider.getInstance(contextRef.get()));
                dao.save(dbFavorite);

                FavoriteProductDao.sendChangeBroadcast(contextRef.get());
            } catch (ClassCastException e) {
                LogCat.e("FavoriteManager", e.getMessage());
            }

            return null;
        }
    }

    /**
     * Creates a favorite under a new name and refuses duplicates. It returns 0 for bad params or a
     * failed save, 1 when saved, and 2 when the name already exists and nothing was written.
     */
    public static class FavoriteSaveTask extends AsyncTask<Object, Void, Integer> {

        public static final int RESULT_FAILED = 0;

        private String favoriteName;
        private ProductSummary extraInfo;
        private ProductIdentifier productIdentifier;
        private TicketAction action;
        private FavoriteSaveCallback resultCallback;
        private DialogInterface dialog;
        private WeakReference<Context> contextRef;

        public FavoriteSaveTask(@NonNull FavoriteSaveCallback callback, @NonNull WeakReference<Context> contextRef) {
            this.resultCallback = callback;
            this.contextRef = contextRef;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = RESULT_FAILED;
            try {
                favoriteName = (String) params[0];
                productIdentifier = (ProductIdentifier) params[1];
                action = (TicketAction) params[2];
                extraInfo = (ProductSummary) params[3];
                // dialog is set last, so any failed cast leaves it null, and onPostExecute then
                // skips the dismiss.
                dialog = (DialogInterface) params[4];
            } catch (ClassCastException e) {
                LogCat.e("FavoriteManager", e.getMessage());
                return RESULT_FAILED;
            }
            FavoriteProductDao dao = new FavoriteProductDao(DatabaseProvider.getInstance(contextRef.get()));
            // When hasFavoriteNamed reports the name, 2 is returned and nothing is written.
            if (!dao.hasFavoriteNamed(favoriteName)) {
                try {
                    Favorite dbFavorite = new Favorite();
                    dbFavorite.setFavoriteName(favoriteName);
                    // The new favorite belongs to the backend that is active at save time; only
                    // the summary JSON is stored, with no field values.
                    dbFavorite.setBackendKey(BackendRegistry.getActiveBackend().getBackendKey());
                    dbFavorite.setProductIdentifier(productIdentifier);
                    dbFavorite.setFavoriteFieldSummary(GsonProvider.getGson().toJson(extraInfo));
                    dbFavorite.setTicketAction(action);

                    dao.save(dbFavorite);

                    FavoriteProductDao.sendChangeBroadcast(contextRef.get());
                    // saved
                    result = 1;
                } catch (Exception e) {
                    // Any exception while building, saving or broadcasting is logged and keeps the
                    // result at 0.
                    LogCat.e("FavoriteManager", e.getMessage());
                }
            } else {
                // a favorite with this name already exists
                result = 2;
            }
            return result;

        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground; the callback gets the code whether or
            // not the save worked.
            if (dialog != null)
                dialog.dismiss();
            resultCallback.onSaveResult(result);
        }
    }
}
