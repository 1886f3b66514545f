/*
 * List adapter that renders each Favorite as a row with its name and, when one can be built, a
 * summary line from ProductSummary. Rows are inflated once and reused, with their two text views
 * cached in a ViewHolder stored as the row's tag.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.model.ProductSummary;
import de.rendavia.mticket.model.product.Favorite;
import de.rendavia.mticket.view.draggablelistview.DraggableArrayAdapter;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;

public class FavoriteListAdapter extends DraggableArrayAdapter<Favorite> {

    public FavoriteListAdapter(Context context, ArrayList<Favorite> products) {
        super(context, 0, products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Favorite product = getItem(position);
        ViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view to reuse; otherwise the cached
        // holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_favoritelist_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.tickeos_fav_name);
            viewHolder.descriptionText = convertView.findViewById(R.id.tickeos_fav_description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (product != null && viewHolder != null) {
            viewHolder.nameText.setText(product.getFavoriteName());

            // The description view is optional in the row layout; without it only the name is
            // filled.
            if (viewHolder.descriptionText != null) {
                ProductSummary productSummary = ProductSummary.parseSummary(product);
                if (productSummary != null && productSummary.toSummaryString() != null) {
                    viewHolder.descriptionText.setText(productSummary.toSummaryString());
                    // Visibility is set again here because a reused row may have been hidden for a
                    // favorite without a summary.
                    viewHolder.descriptionText.setVisibility(View.VISIBLE);
                    
                } else {
                    // Hiding the view keeps a reused row from showing the previous favorite's
                    // summary.
                    viewHolder.descriptionText.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the findViewById results so binding a reused row needs no further lookups.
     */
    public class ViewHolder {
        public TextView nameText;
        public TextView descriptionText;
    }
}
