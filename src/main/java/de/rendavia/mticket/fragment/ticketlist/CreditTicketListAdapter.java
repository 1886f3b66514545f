/*
 * RecyclerView adapter that shows credit entries, each paired with the product whose identifier
 * matches the credit's. A row tied to a product gets a click that reaches
 * CreditTicketListFragment.openProduct through the adapter. When that product is missing or absent
 * from the category tree, the row also gets a not-purchasable hint with an info icon. The adapter
 * passes itself to each row as the TicketListCallback and casts it back on click, so the
 * constructor's listener has to be a CreditTicketListFragment.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class CreditTicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TicketListCallback {

    /**
     * Empty type with no methods; notifyProductClicked casts it to CreditTicketListFragment.
     */
    public interface CreditClickListener {

    }

    public interface CreditRowBinder {
        void bind(TicketListCallback callback, CreditItem credit, BaseProduct product, List<CategoryTreeItem> categoryTree);
    }

    public static class CreditViewHolder extends RecyclerView.ViewHolder implements CreditRowBinder {
        private TextView nameView;
        private TextView descriptionView;
        private TextView priceView;
        private CreditItem credit;
        private BaseProduct product;

        public CreditViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tickeos_credit_list_entry_name);
            this.priceView = itemView.findViewById(R.id.tickeos_credit_list_entry_price);
            this.descriptionView = itemView.findViewById(R.id.tickeos_credit_list_entry_description);
        }

        @Override
        public void bind(TicketListCallback callback, CreditItem credit, BaseProduct product, List<CategoryTreeItem> categoryTree) {
            // Rebinding is skipped when the same credit and product objects, compared by identity,
            // are already shown; a changed category tree alone doesn't refresh the row.
            if (this.credit == credit && this.product == product) {
                return;
            }
            this.credit = credit;
            this.product = product;
            nameView.setText(this.credit.getName());
            priceView.setText(this.credit.getCredit());

            CharSequence descriptionText = this.credit.getDescription();

            // Only credits tied to a product get a hint and a click listener. Other rows have any
            // earlier listener removed.
            if (this.credit.getProductIdentifier() != null) {
                // Example: a credit naming product X gets the hint when X is missing from
                // products, or when X is present but not found in the category tree. The timetable
                // variant is chosen only when X exists and is purchasable via timetable.
                if (this.product == null || !CategoryTreeUtils.hasProduct(categoryTree, this.product.getProductIdentifier())) {
                    CharSequence contentNoBuyInfo = this.product != null && this.product.isPurchasableViaTimetable()
                            ? itemView.getContext().getText(R.string.tickeos_credit_notpurchasable_timetable_hint)
                            : itemView.getContext().getText(R.string.tickeos_credit_notpurchasable_hint);
                    // The first three characters "(i)" are replaced by the info icon through an
                    // ImageSpan, which leaves the space before the text; the icon is scaled to a
                    // square of the badge size dimension.
                    SpannableString string = new SpannableString("(i) " + contentNoBuyInfo);
                    Drawable icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.tickeos_ic_badge_info);
                    int dimenId = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.tickeos_text_badge_size);
                    icon.setBounds(0, 0, dimenId, dimenId);
                    string.setSpan(new ImageSpan(icon), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descriptionText = string;
                }

                // The product is read from the holder at click time, so a recycled row opens its
                // current product, which may be null.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseProduct pr = CreditViewHolder.getProduct(CreditViewHolder.this);
                        ((CreditTicketListAdapter) callback).notifyProductClicked(pr);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            // The description, with or without the hint, is shown only when
            // TextGraphicCheck.isGraphic accepts it; otherwise it is cleared and hidden, so
            // recycled rows keep no stale text.
            if (TextGraphicCheck.isGraphic(descriptionText)) {
                descriptionView.setText(descriptionText);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setText("");
                descriptionView.setVisibility(View.GONE);
            }
        }

        public static BaseProduct getProduct(CreditViewHolder holder) {
            return holder.product;
        }
    }

    private final CreditClickListener listener;
    private final List<BaseProduct> products;
    private final ArrayList<CreditItem> credits;
    private final List<CategoryTreeItem> categoryTree;

    public CreditTicketListAdapter(ArrayList<CreditItem> credits, List<BaseProduct> products, List<CategoryTreeItem> categoryTree, CreditClickListener bootstrap) {
        this.products = products;
        this.credits = credits;
        this.categoryTree = categoryTree;
        this.listener = bootstrap;
    }

    /**
     * Requires the constructor's listener to be a CreditTicketListFragment; any other type throws
     * ClassCastException.
     */
    public void notifyProductClicked(BaseProduct pr) {
        CreditTicketListFragment casted = (CreditTicketListFragment) listener;
        casted.openProduct(pr);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound then.
        return credits != null ? credits.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (credits.size() > position) {
            CreditItem entry = credits.get(position);

            // Find the related BaseProduct
            BaseProduct relatedBaseProduct = null;
            // The scan doesn't stop at a match, so when several products share the identifier the
            // last one wins. A credit with a null identifier matches none and binds with a null
            // product.
            for (BaseProduct p : products) {
                if (p.getProductIdentifier().equals(entry.getProductIdentifier())) {
                    relatedBaseProduct = p;
                }
            }
            // Only holders implementing CreditRowBinder are bound; onCreateViewHolder always makes
            // a CreditViewHolder.
            if (holder instanceof CreditRowBinder) {
                ((CreditRowBinder) holder).bind(this, entry, relatedBaseProduct, categoryTree);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickeos_row_credit, parent, false);
        return new CreditViewHolder(view);
    }
}
