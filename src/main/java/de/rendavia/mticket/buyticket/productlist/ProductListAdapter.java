/*
 * RecyclerView adapter over a flat list of CategoryTreeItem. It shows category nodes as category
 * rows, product nodes as product rows, and anything else as an empty row. onBindViewHolder
 * delegates to the holder's bind through ViewHolderBinder and passes the adapter itself as
 * observer. Each row's click handler casts that observer back and calls onItemClicked, which
 * either selects a category or opens a product on the ProductListFragment behind host and
 * selectionListener. Every bind starts a slide-in animation whose direction comes from
 * animateFromLeft.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.CategoryNode;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem;
import de.rendavia.mticket.model.product.category_tree.ProductNode;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProductListObserver {

    /**
     * Cast to ProductListFragment in onItemClicked to reach the activity and string resources.
     */
    private final ProductListActions host;
    /**
     * Cast to ProductListFragment in onItemClicked to call selectCategory.
     */
    private ProductListSource selectionListener;
    /**
     * Null until setCategories or clearCategories is called; getItemCount reports 0 while it is
     * null.
     */
    private List<CategoryTreeItem> categories;
    /**
     * Chooses the slide direction for rows bound from now on; it is set through setAnimateFromLeft
     * and reset to false by onItemClicked.
     */
    private boolean animateFromLeft = false;

    public ProductListAdapter(ProductListActions host, ProductListSource selectionListener) {
        this.host = host;
        this.selectionListener = selectionListener;
    }

    public void setAnimateFromLeft(boolean flag) {
        animateFromLeft = flag;
    }

    @Override
    public int getItemCount() {
        if (categories != null) {
            return categories.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A CategoryNode gives type 1 and a ProductNode gives type 0; any other item gives -1,
        // which onCreateViewHolder turns into an EmptyViewHolder.
        CategoryTreeItem currentCategory = categories.get(position);
        if (currentCategory instanceof CategoryNode) {
            return 1;
        } else if (currentCategory instanceof ProductNode) {
            return 0;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryTreeItem currentCategory = categories.get(position);

        // Every holder created by onCreateViewHolder implements ViewHolderBinder; the check only
        // guards against other holder types.
        if (holder instanceof ViewHolderBinder) {
            ViewHolderBinder binder = (ViewHolderBinder) holder;
            binder.bind(this, currentCategory);
        }


        View itemView = holder.itemView;
        // The animation starts on every bind, including when a row scrolls back into view.
        if (animateFromLeft) {
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.list_element_slide_in_left));
        } else {
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.list_element_slide_in_right));
        }

        // hide divider for last element in list
        if (getItemCount() - 1 == position
                && holder.itemView.findViewById(R.id.tickeos_divider) != null) {
            // A row whose layout has no divider is skipped in both branches.
            holder.itemView.findViewById(R.id.tickeos_divider).setVisibility(View.INVISIBLE);
        } else if (holder.itemView.findViewById(R.id.tickeos_divider) != null) {
            // Rows not at the end show the divider again, because a holder that was last before
            // may be reused. For example, with 3 items, position 2 gets INVISIBLE, which keeps its
            // space, while positions 0 and 1 get VISIBLE.
            holder.itemView.findViewById(R.id.tickeos_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
            // The product row layout is looked up by name in the app's package at runtime instead
            // of through a generated R constant.
            int identifier = parent.getResources().getIdentifier("fragment_productlist_row", "layout", parent.getContext().getPackageName());
            view = inflater.inflate(identifier, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.fragment_productlist_category_row_button, parent, false);
            return new CategoryViewHolder(view);
        }

        // Reached for view type -1, that is for items that are neither a category node nor a
        // product node.
        view = inflater.inflate(R.layout.empty_layout, parent, false);
        return new EmptyViewHolder(view);
    }

    /**
     * Stores the caller's list reference and triggers a full rebind.
     */
    public void setCategories(@NonNull List<CategoryTreeItem> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place, which also empties the list object the caller gave to
     * setCategories. If no list was ever set, an empty list is used so getItemCount returns 0.
     */
    public void clearCategories() {
        if (categories != null) {
            categories.clear();
        } else {
            categories = Collections.emptyList();
        }

        notifyDataSetChanged();
    }

    public void onItemClicked(CategoryTreeItem currentCategoryBranch) {
        // Reset on every click, so rows bound after the click slide in from the right.
        animateFromLeft = false;
        if (currentCategoryBranch instanceof CategoryNode) {
            ((ProductListFragment) selectionListener).selectCategory(((CategoryNode) currentCategoryBranch).getCategory(), false);
        } else if (currentCategoryBranch instanceof ProductNode) {
            ((ProductListFragment) selectionListener).selectCategory(null, true);

            Fragment fragment = (ProductListFragment) host;
            TickeosActivity activity = (TickeosActivity) fragment.getActivity();
            // The product is opened only while the fragment is attached to an activity; it carries
            // the list-item tracking label.
            if (activity != null) {
                String trackingLabel = fragment.getString(R.string.tickeos_tracking_product_list_listitem_product);
                ProductClickedHandler.handleProductClick(((ProductNode) currentCategoryBranch).getBaseProduct(), null, null, activity, trackingLabel);
            }
        }
    }

    /**
     * Lets onBindViewHolder fill any row type without knowing the concrete holder class.
     */
    public interface ViewHolderBinder {

        void bind(ProductListObserver host, CategoryTreeItem category);

    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        /**
         * Shadows the inherited itemView field and is assigned the same view in the constructor.
         */
        public View itemView;
        public TextView nameView;
        public TextView descriptionView;
        public TextView priceView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tickeos_product_list_entry_name);
            descriptionView = itemView.findViewById(R.id.tickeos_product_list_entry_description);
            priceView = itemView.findViewById(R.id.tickeos_product_list_entry_price);
        }

        @Override
        public void bind(final ProductListObserver observer, final CategoryTreeItem category) {
            String productName = "";
            String productDescription = "";
            String priceString = "";

            ProductNode productNode = (ProductNode) category;
            BaseProduct baseProduct = productNode.getBaseProduct();
            if (baseProduct != null) {
                baseProduct = productNode.getBaseProduct();
                productName = baseProduct.getTicketName();
                productDescription = baseProduct.getTicketDescription();
                if (BackendRegistry.getActiveBackend().isStartingPriceEnabled()
                        && baseProduct.getStartingPrice() != null
                        && baseProduct.getCurrency() != null) {
                    final String price = CurrencyFormatter.formatCurrency(baseProduct.getStartingPrice(),
                            baseProduct.getCurrency());
                    priceString = itemView.getContext().getString(R.string.tickeos_product_price_starting, price);
                    priceView.setVisibility(View.VISIBLE);
                } else {
                    priceView.setText("");
                    priceView.setVisibility(View.GONE);
                }

            } else {
                LogCat.e("ProductListRecyclerViewAdapter.ProductViewHolder",
                        "There ain't no content without a matching product identifier. Compare product_identifier of " +
                                "categories part in ProductResponse and identifier of products part in ProductResponse.");
            }

            // The texts are set after the branches so the empty defaults apply when no product was
            // found.
            nameView.setText(productName);
            // isGraphic needs at least one printable, non-whitespace character; for example a
            // description of "  " hides the view.
            if (productDescription != null && TextUtils.isGraphic(productDescription)) {
                descriptionView.setText(productDescription);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                // Hidden here; the branch above shows the view again when a reused holder gets a
                // description.
                descriptionView.setVisibility(View.GONE);
            }
            priceView.setText(priceString);
            // The listener is replaced on every bind, so a reused row reports the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProductListAdapter) observer).onItemClicked(category);
                }
            });
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private View itemView;

        private TextView nameView;
        private TextView descriptionView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tickeos_product_list_entry_name);
            descriptionView = itemView.findViewById(R.id.tickeos_category_discription_text);
        }

        @Override
        public void bind(final ProductListObserver observer, final CategoryTreeItem category) {
            // The cast relies on getItemViewType, which sends only CategoryNode items to this
            // holder.
            AppCategory currentApp = ((CategoryNode) category).getCategory();
            nameView.setText(currentApp.getName());
            // A category without a description hides the view, so a recycled row shows no old
            // text.
            if (!(currentApp.getDescription() == null || currentApp.getDescription().equals(""))) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(currentApp.getDescription());
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProductListAdapter) observer).onItemClicked(category);
                }
            });
        }
    }

    /**
     * Holder for unknown item types; binding leaves the empty layout untouched.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ProductListObserver host, CategoryTreeItem category) {
        }
    }
}
