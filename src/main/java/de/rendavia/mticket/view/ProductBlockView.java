/*
 * Renders one ProductForm as a block. It inflates a backend-specific block layout (with a default
 * as fallback), creates a FieldView for each non-null form field, and adds an optional hint and
 * headline. It listens to its own fields and, on every change, re-runs the divider pass so that
 * the last visible field shows no divider. It also keeps the last field view type that is
 * Validatable, which FieldView reads to decide whether personalization fields are locked. Fields
 * are created before the headline check because that check reads them.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.view.layouts.DividedLinearLayout;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.rendavia.mticket.view.viewtypes.EmptyViewType;
import de.rendavia.mticket.view.viewtypes.Validatable;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class ProductBlockView extends LinearLayout implements FieldView.FieldListener {

    private BaseFragment client;
    private ProductForm product;
    /**
     * Receives the field views, the hint, and the headline when the layout has no headline frame.
     */
    private final DividedLinearLayout fieldContainer;
    private ArrayList<FieldView> fieldViews = null;

    private Validatable personalizationType = null;

    private FrameLayout headlineView;

    public ProductBlockView(Context context, ProductForm product, BaseFragment client, boolean useBackground) {
        super(context);

        this.product = product;
        this.client = client;

        // A new view usually has no layout params yet, so fresh ones are made; width and height
        // are forced either way.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
        setClipToPadding(false);

        String layoutPrefix = BackendRegistry.getActiveBackend().getLayoutPrefix();
        // With useBackground, the "<prefix>_no_bg" layout is itself the field container; otherwise
        // the "<prefix>" layout is inflated and the container is found inside it by id. Each
        // variant falls back to a default layout when the lookup returns 0 for a missing resource.
        if (useBackground) {
            String layoutResourceName = layoutPrefix + "_no_bg";
            int layoutId = ResourceUtils.getResourceId(getResources(), layoutResourceName, "layout");
            if (layoutId == 0) {
                layoutId = ResourceUtils.getResourceId(getResources(), "tickeos_layoutblock_default_no_bg", "layout");
            }
            DividedLinearLayout wrapper = (DividedLinearLayout) LayoutInflater.from(context).inflate(layoutId, null, false);
            fieldContainer = wrapper;
            fieldContainer.setDividerId(R.id.tickeos_layout_field_divider);
            fieldContainer.setupDividers();

            wrapper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headlineView = (FrameLayout) wrapper.findViewById(R.id.tickeos_layoutblock_headLine);
            // The headline frame stays hidden unless addHeadline fills it.
            headlineView.setVisibility(GONE);

            addView(wrapper);
        } else {
            String layoutResourceName = layoutPrefix; // no suffix
            int layoutId = ResourceUtils.getResourceId(getResources(), layoutResourceName, "layout");
            if (layoutId == 0) {
                layoutId = ResourceUtils.getResourceId(getResources(), "tickeos_layoutblock_default", "layout");
            }
            LinearLayout inflated = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null, false);
            inflated.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            fieldContainer = (DividedLinearLayout) inflated.findViewById(R.id.tickeos_layoutblock_inflation_area);

            fieldContainer.setDividerId(R.id.tickeos_layout_field_divider);

            headlineView = (FrameLayout) inflated.findViewById(R.id.tickeos_layoutblock_headLine);

            addView(inflated);
        }

        // Order matters: fields first, then the hint after them, then the headline, which reads
        // fieldViews through hasRequiredField and is inserted at index 0.
        createFieldViews(context, product);

        addHint();

        // addHeadline inflates only when the product has a headline, so required fields alone add
        // nothing.
        if (this.product.hasHeadline() || hasRequiredField()) {
            addHeadline(context, product);
        }

        initFieldTypes();
    }

    private void addHeadline(Context context, ProductForm product) {
        if (this.product.hasHeadline()) {
            final String layoutResourceName = String.join("", 
                    BackendRegistry.getActiveBackend().getLayoutPrefix(), "_headline");
            final Resources resources = getResources();
            // getIdentifier returns 0 for a missing "<prefix>_headline" layout, which triggers the
            // default headline layout.
            int layoutId = resources.getIdentifier(layoutResourceName, "layout", ResourceUtils.getPackageName(resources));
            if (layoutId == 0) {
                Resources resources2 = getResources();
                layoutId = resources2.getIdentifier("tickeos_layoutblock_default_headline", "layout", ResourceUtils.getPackageName(resources2));
            }
            AppCompatTextView v = (AppCompatTextView) LayoutInflater.from(context).inflate(layoutId, null, false);
            v.setText(product.getHeadline());
            // The headline goes into the headline frame when the layout has one; otherwise it
            // becomes the first child of the field container.
            if (headlineView != null) {
                headlineView.addView(v, 0);
                headlineView.setVisibility(VISIBLE);
            } else {
                fieldContainer.addView(v, 0);
            }
        }
    }

    /**
     * Returns true as soon as one field has an attached view that its view type marks visible by
     * rule; the fields' own required flags are not checked. It returns false before the fields are
     * created.
     */
    public boolean hasRequiredField() {
        if (this.fieldViews == null) {
            return false;
        }
        for (FieldView field : this.fieldViews) {
            if (field.isViewAttached() && field.getViewType().isVisibleByRule()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only fields with a view holder count. Fields visible both to their view type and as views
     * show their divider and become the last-visible candidate, and a field showing its error
     * divider gets its normal divider made invisible. Then the last visible field's divider is
     * disabled and hidden. Example: A and B visible and C hidden leaves A's divider shown, B's
     * hidden, and C untouched.
     */
    public void refreshVisibility() {
        int currentViewIndex = -1;
        for (FieldView f : this.fieldViews) {
            if (f.getViewType().getViewHolder() != null) {
                if (f.getViewType().isVisible() && f.getVisibility() == VISIBLE) {
                    ViewHolder fieldWrapper = f.getViewType().getViewHolder();
                    if (fieldWrapper.getDividerView() != null) {
                        fieldWrapper.getDividerView().setVisibility(VISIBLE);
                    }
                    // The index is kept so the same field can be fetched again after the loop.
                    currentViewIndex = this.fieldViews.indexOf(f);
                }
                if (f.getViewType().getViewHolder().getErrorDividerView() != null && f.getViewType().getViewHolder().getErrorDividerView().getVisibility() != GONE) {
                    ViewHolder fieldWrapper = f.getViewType().getViewHolder();
                    if (fieldWrapper.getDividerView() != null) {
                        fieldWrapper.getDividerView().setVisibility(INVISIBLE);
                    }
                }
            }
        }
        if (currentViewIndex >= 0) {
            FieldView lastField = fieldViews.get(currentViewIndex);
            lastField.getViewType().getViewHolder().setDividerEnabled(false);
            ViewHolder wrapper = lastField.getViewType().getViewHolder();
            if (wrapper.getDividerView() != null) {
                wrapper.getDividerView().setVisibility(INVISIBLE);
            }
        }
    }

    private void createFieldViews(Context context, ProductForm product) {
        fieldViews = new ArrayList<FieldView>(product.getFields().size());
        for (FormField field : this.product.getFields()) {
            if (field != null) {
                FieldView fieldView = new FieldView(context, client, field, this);

                // Fields with an EmptyViewType are built but not kept, not listened to and not
                // added to the layout.
                if (!(fieldView.getViewType() instanceof EmptyViewType)) {
                    fieldView.addListener(this);
                    this.fieldViews.add(fieldView);
                    fieldContainer.addView(fieldView);
                }

                // This check also runs for fields that were dropped; if several qualify, the last
                // one wins.
                if (fieldView.getViewType() instanceof Validatable) {
                    personalizationType = (Validatable) fieldView.getViewType();
                }
            }
        }

        // Dividers are set once before any change events arrive.
        refreshVisibility();
    }

    private void initFieldTypes() {
        for (FieldView fieldView : this.fieldViews) {
            // Each kept field's view type gets onHidden once, after the headline and hint are in
            // place.
            fieldView.getViewType().onHidden();
        }
    }

    private void addHint() {
        String hintText = this.product.getHintText();
        if (this.product.hasHintText()) {
            // This block is passed only so the hint gets layout params (attach is false); the hint
            // is then added to the field container after the fields.
            TextView hintView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tickeos_layoutblock_default_hint, this, false);
            hintView.setText(hintText);
            fieldContainer.addView(hintView);
        }
    }

    public ProductForm getProduct() {
        return product;
    }

    public BaseFragment getClient() {
        return client;
    }

    public List<FieldView> getFieldViews() {
        return this.fieldViews;
    }

    /**
     * The same flag goes to setLocked, so setEditable(true) calls setLocked(true) on every field's
     * view type.
     */
    public void setEditable(boolean flag) {
        if (fieldViews == null) {
            return;
        }

        for (FieldView field : this.fieldViews) {
            field.getViewType().setLocked(flag);
        }
    }

    /**
     * Returns the special view type (if available on this block).
     *
     * @return The personalization view type or <code>NULL</code>.
     */
    public Validatable getSpecialViewType() {
        return personalizationType;
    }

    /**
     * A linear search by model name: the first match wins, null means no match, and name must not
     * be null.
     */
    public FieldView findField(String name) {
        for (FieldView field : fieldViews) {
            if (field != null && field.getModel() != null && name.equals(field.getModel().getName())) {
                return field;
            }
        }
        return null;
    }

    @Override
    public void onFieldChanged(FieldView field) {
        refreshVisibility();
    }

}
