/*
 * Supplies the line-status rows inside an ExpandView, one row per product. getViews builds the
 * rows once and caches them, so later calls return the same list. Only rows whose product has
 * messages get a click listener. A tap does nothing unless clickCallback is set. When it is set,
 * the tap puts the product in a Bundle under ARG_PRODUCT_KEY, gives that Bundle to a new
 * LineInfoFragment, and shows it through the NavigationProvider of the listener's
 * LocationInfoFragment.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Product;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableProductAdapter implements ExpandView.ContentSource {
    public Context context;
    public List<Product> products;
    public ViewGroup parent;
    public ArrayList<View> cachedViews;
    /**
     * When set, this must be a LocationInfoFragment.ProductSelectionListener, because the click
     * handler casts it to that type.
     */
    public TariffListCallback clickCallback;

    public final class ProductClickListener implements View.OnClickListener {
        public final Product2 product;

        public ProductClickListener(Product2 product) {
            this.product = product;
        }

        @Override
        public final void onClick(View view) {
            TariffListCallback callback = ExpandableProductAdapter.this.clickCallback;
            if (callback != null) {
                Product2 product2 = this.product;
                // Any other TariffListCallback implementation makes this cast throw
                // ClassCastException.
                LocationInfoFragment.ProductSelectionListener productSelectionListener = (LocationInfoFragment.ProductSelectionListener) callback;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARG_PRODUCT_KEY", product2);
                LineInfoFragment lineInfoFragment = new LineInfoFragment();
                lineInfoFragment.setArguments(bundle);
                LocationInfoFragment locationInfoFragment = productSelectionListener.this$0;
                NavigationProvider.get(locationInfoFragment).show(lineInfoFragment, 7);
            }
        }
    }

    public ExpandableProductAdapter(Context context, ViewGroup viewGroup, ArrayList<Product> products) {
        this.context = context;
        this.parent = viewGroup;
        this.products = products;
    }

    @Override
    public final ViewGroup getContentView() {
        return this.parent;
    }

    @Override
    public final List<View> getViews(ExpandView expandView) {
        // Because the rows are built only once, they and their listeners stay tied to the products
        // present on the first call. Later changes to products are not shown.
        if (this.cachedViews == null) {
            ArrayList<View> arrayList = new ArrayList<>();
            for (Product product : this.products) {
                // The rows are inflated against the given ExpandView, not the stored parent, and
                // are not attached here.
                LineStatusLineView lineStatusLineView = (LineStatusLineView) LayoutInflater.from(this.context).inflate(R.layout.haf_view_stationinfo_line_status, expandView, false);
                Product2 product2 = new Product2(product);
                lineStatusLineView.setProduct(product2);
                // Only lines with messages can be opened
                if (product2.messages.size() > 0) {
                    lineStatusLineView.setOnClickListener(new ProductClickListener(product2));
                }
                // 8 is the value of View.GONE, so every row hides this icon.
                lineStatusLineView.setNextIconVisibility(8);
                arrayList.add(lineStatusLineView);
            }
            this.cachedViews = arrayList;
        }
        return this.cachedViews;
    }

    @Override
    public final ArrayList<View> getChildViews() {
        // A new empty list is returned on every call, so this source has no child views.
        return new ArrayList<>();
    }

    public interface TariffListCallback {}
}
