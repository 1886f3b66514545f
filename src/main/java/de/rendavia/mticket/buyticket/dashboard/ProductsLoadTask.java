/*
 * Refreshes the personal top seller ranking and loads every stored top seller in the background,
 * then shows them on a DashboardFragment. The loading flag is set in onPreExecute and cleared in
 * onCancelled, or in onPostExecute after delivery. isLoading reports whether the task is between
 * those points. The ProductsView callback must be a DashboardFragment, since both delivery
 * branches cast to it.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.model.product.PersonalTopSeller;
import de.rendavia.mticket.peer.product.PersonalTopSellerDao;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProductsLoadTask extends AsyncTask<Void, Void, ArrayList<PersonalTopSeller>> {

    private ProductsView callback;
    private WeakReference<Context> contextRef;
    /**
     * True from onPreExecute until the result has been shown or the task is cancelled.
     */
    private boolean loading;

    public ProductsLoadTask(final ProductsView callback, final Context context) {
        super();
        this.loading = false;
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    public boolean isLoading() {
        return this.loading;
    }

    @Override
    protected ArrayList<PersonalTopSeller> doInBackground(final Void... voids) {

        ArrayList<PersonalTopSeller> items;

        if (isCancelled()) {
            items = new ArrayList<>();
        } else {
            // refresh top seller ranking
            TicketStorageHelper.refreshTopSellerRanking(contextRef.get());

            // get all top sellers
            final PersonalTopSellerDao topSellerDao = new PersonalTopSellerDao(DatabaseProvider
                    .getInstance(contextRef.get()));
            items = topSellerDao.getAllTopSellers();
        }

        return items;
    }

    @Override
    protected void onCancelled() {
        this.loading = false;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(ArrayList<PersonalTopSeller> items) {

        if (isCancelled()) {
            // currently nothing to do
        } else {
            // A null result is shown as an empty list.
            if (items == null) {
                ((DashboardFragment) callback)
                        .showPersonalTopSellers(new ArrayList<PersonalTopSeller>());
            } else {
                ((DashboardFragment) callback).showPersonalTopSellers(items);
            }

            this.loading = false;
        }
    }

    @Override
    protected void onPreExecute() {
        this.loading = true;
        super.onPreExecute();
    }

}
