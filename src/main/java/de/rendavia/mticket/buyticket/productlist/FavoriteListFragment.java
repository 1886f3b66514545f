/*
 * Screen listing the saved favorites in a draggable list. onCreateView starts a LoadProductsTask
 * whose result arrives in showProducts, which wires the adapter, click handling and drag actions.
 * Dropping a row on the delete or rename action opens a confirm dialog; that dialog's listener
 * calls back through the static helpers, which start background delete, update or save-order
 * tasks. Each kind of task is tracked in one field, and a newer request cancels the older one.
 * Clicking a row either opens an ExternalProductFragment directly or loads the product first and
 * hands it to ProductClickedHandler in onProductLoaded.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.buyticket.dashboard.ProductLoadTask;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.model.ticket.action.ExternalProductAction;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.draggablelistview.DraggableCallback;
import de.rendavia.mticket.view.draggablelistview.DraggableListView;
import de.rendavia.mticket.view.draggablelistview.DraggableStateListener;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;

public class FavoriteListFragment extends BaseCartFragment
    implements AdapterView.OnItemClickListener, ProductListCallback, DraggableCallback, DraggableStateListener, ProductLoadTask.ProductCallback {

  /**
   * Set only by showProducts, so it stays null until the first load has finished; onDropped
   * indexes into it with the dropped row's position.
   */
  private ArrayList<Favorite> products;

  private ViewGroup actionsContainer;
  private FavoriteListAdapter productAdapter;
  private DraggableListView<Favorite> productListView;

  /**
   * One handle per kind of background work, so a new request can cancel the previous task of the
   * same kind.
   */
  private AsyncTask<?, ?, ?> loadTask;
  private AsyncTask<Void, Void, BaseProduct> detailTask;
  private AsyncTask<Favorite, ?, ?> deleteTask;
  private AsyncTask<Favorite, ?, ?> updateTask;
  private AsyncTask<ArrayList<Favorite>, ?, ?> saveOrderTask;

  /**
   * Remembered between onItemClick and onProductLoaded, which passes it on to
   * ProductClickedHandler.
   */
  private Favorite selectedProduct = null;

  /**
   * Static accessors like this one let the package's dialog listeners reach the fragment's list,
   * adapter and tasks.
   */
  public static ArrayList<Favorite> getProducts(FavoriteListFragment context) {
    return context.products;
  }

  /**
   * Any earlier delete task is cancelled before the new one starts; without a context no task is
   * started.
   */
  public static void deleteProduct(FavoriteListFragment context, Favorite product) {
    if (context.deleteTask != null) {
      context.deleteTask.cancel(true);
    }

    if (context.getContext() != null) {
      context.deleteTask = new DeleteProductTask(context.getContext().getApplicationContext()).execute(product);
    }
  }

  public static void updateProduct(FavoriteListFragment context, Favorite product) {
    if (context.updateTask != null) {
      context.updateTask.cancel(true);
    }

    if (context.getContext() != null) {
      context.updateTask = new UpdateProductTask(context.getContext().getApplicationContext()).execute(product);
    }
  }

  /**
   * Copies the adapter's current rows, from index 0 to count - 1, into a new list, so the save
   * task gets a snapshot of the displayed order instead of a list that later edits can change.
   */
  private void persistProductOrder() {
    final int count = productListView.getAdapter().getCount();
    final ArrayList<Favorite> items = new ArrayList<>(count);

    for (int i = 0; i < count; i++) {
      items.add(i, (Favorite) productListView.getAdapter().getItem(i));
    }

    if (saveOrderTask != null) {
      saveOrderTask.cancel(true);
    }

    if (getContext() != null) {
      saveOrderTask = new SaveProductOrderTask(getContext().getApplicationContext()).execute(items);
    }
  }

  @Override
  public boolean isAuthenticationRequired(){
    return false;
  }

  /**
   * Inflate the menu; this adds items to the action bar if it is present.
   *
   * @param menu
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    inflater.inflate(R.menu.favoritetlist, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_favoritelist, container, false);

    // The cast is unchecked; the element type cannot be verified at runtime.
    productListView = (DraggableListView<Favorite>) layout.findViewById(R.id.tickeos_favorite_listview);
    productListView.setEmptyView(layout.findViewById(R.id.tickeos_empty_view));
    actionsContainer = (ViewGroup) layout.findViewById(R.id.tickeos_listview_actions);

    // The load restarts each time the view is created; a cancelled older load skips showProducts
    // in onPostExecute, so only the newest result is shown.
    if(loadTask != null){
      loadTask.cancel(true);
    }

    if (getContext() != null) {
      loadTask = new LoadProductsTask(this, getContext().getApplicationContext()).execute();
    }

    return layout;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i,
      long l) {


    // A favorite whose identifier reports valid opens its external product screen directly, using
    // its ticket action; any other favorite is loaded in the background first.
    final Favorite selectedProduct = productAdapter.getItem(i);
    if(selectedProduct.getProductIdentifier().isValid()) {
      final ExternalProductFragment externalProductFragment = new ExternalProductFragment();
      externalProductFragment.setTicketAction((ExternalProductAction) selectedProduct.getTicketAction());

      getEosFragmentManager().showFragment(externalProductFragment, null,
          0, null, true, "ExternalProductFragment", -1);

    } else {
      // Stored in the field rather than the local so onProductLoaded can use it when the load
      // completes.
      this.selectedProduct = productAdapter.getItem(i);
      if(detailTask != null){
        detailTask.cancel(true);
      }
      // The loaded product is delivered to onProductLoaded through the ProductCallback interface.
      detailTask = new ProductLoadTask(this, getContext(), this.selectedProduct.getProductIdentifier())
          .execute();
    }
  }

  @Override
  public void onProductOrderChanged(){
    // Called by the draggable list after the user reorders rows.
    persistProductOrder();
  }

  @Override
  public void onResume() {
    super.onResume();
    TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_favorite_list));
  }

  @Override
  public void setupNavigation() {
    getNavigationController().reset();
    getNavigationController().refresh();
  }

  @Override
  public void onProductLoaded(BaseProduct product) {
    // A null result is ignored, so nothing opens when the product could not be loaded.
    if (product != null){
      ProductClickedHandler.handleProductClick(product, selectedProduct,
          null, mActivity, null);
    }
  }

  public static FavoriteListAdapter getProductAdapter(FavoriteListFragment context) {
    return context.productAdapter;
  }

  public static void saveProductOrder(FavoriteListFragment context) {
    context.persistProductOrder();
  }

  @Override
  public void updateDragHover(View view, boolean hover) {
    if (view instanceof TextView) {
      final TextView actionTextView = (TextView) view;
      final Drawable drawable = actionTextView.getCompoundDrawables()[0];

      // Update color of the action icon
      if (drawable != null) {
        if (hover) {
          // MULTIPLY with 0xFF888888 scales each colour channel by 0x88/0xFF, about 0.53, so the
          // icon darkens while hovered.
          drawable.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
        } else {
          drawable.clearColorFilter();
        }
      }

      // Update text color of the action
      final int attrId      = hover ? android.R.attr.textColorPrimary : R.attr.tickeos_text_color_description;
      final int actionColor = EosViewUtils.getThemeColor(getActivity(), attrId);
      actionTextView.setTextColor(actionColor);

      actionTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    } else {
      LogCat.e("FavoriteListFragment", "updateDragHover: invalid view: " + view);
    }
  }

  @Override
  public void onDropped(View actionView, int position) {
    if (null == actionView) {
      return;
    }

    int id = actionView.getId();
    if (R.id.tickeos_listview_action_delete == id) {
      if (position < 0 || position >= products.size()) {
        return;
      }

      final Favorite product = products.get(position);
      if (null == product) {
        return;
      }

      final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
      alertDialogBuilder.setMessage(
          String.format(mActivity.getResources().getString(R.string.fav_prod_delete_confirm), product.getFavoriteName()));
      alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.dialog_set), new DeleteConfirmListener(this, product));
      // A null listener means Cancel just dismisses the dialog.
      alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.dialog_cancel), null);
      alertDialogBuilder.create().show();
    } else if (R.id.tickeos_listview_action_rename == id) {
      if (position < 0 || position >= products.size()) {
        return;
      }

      final Favorite product = products.get(position);
      if (product == null) {
        return;
      }

      final EditText input = new EditText(getActivity());
      // The field starts with the current name, so confirming without edits keeps it.
      input.setText(product.getFavoriteName());

      final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
      alertDialogBuilder.setTitle(getActivity().getString(R.string.fav_prod_rename_title));
      alertDialogBuilder.setMessage(getActivity().getString(R.string.fav_prod_rename_text));
      alertDialogBuilder.setView(input);
      alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.dialog_set), new RenameConfirmListener(this, product, input, position));
      alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.dialog_cancel), null);

      final Dialog dialog = alertDialogBuilder.create();
      // Set after create because the listener needs the dialog's window to force the soft
      // keyboard.
      input.setOnFocusChangeListener(new InputFocusListener(this, dialog));
      dialog.show();
      // Called after show so the cursor lands after the prefilled name.
      EosViewUtils.moveCursorToEnd(input);
    } else {
      LogCat.w("FavoriteListFragment", "onDropped: unknown view: " + id);
    }
  }

  /**
   * Does nothing while the fragment has no context, leaving products unchanged. Otherwise the same
   * list reference is given to the adapter and to productListView.items, and the listeners later
   * edit it through getProducts.
   */
  public void showProducts(@NonNull ArrayList<Favorite> products) {
    if (getContext() != null) {
      this.products = products;
      productAdapter = new FavoriteListAdapter(getContext(), this.products);
      productListView.setAdapter(productAdapter);
      productListView.setOnItemClickListener(this);
      productListView.items = this.products;
      productListView.setActionsContainer(actionsContainer, this);
      productListView.setDraggableCallback(this);
    }
  }

}
