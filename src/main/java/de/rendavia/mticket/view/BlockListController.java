/*
 * Builds and tracks the views for a list of product forms inside one container. addBlocks turns
 * each ProductForm into a ProductBlockView, appends it to the container and collects that block's
 * field views into one flat list. clearViews empties the container and both lists, so a later
 * addBlocks starts fresh instead of appending to old views. setEditable and hasRequiredField pass
 * through to every block.
 */
package de.rendavia.mticket.view;

import android.content.Context;
import android.view.ViewGroup;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

public class BlockListController {

    private final Context context;
    private final ViewGroup container;
    /**
     * Both lists are handed out by reference through the getters, so callers see later additions
     * and clears.
     */
    private List<ProductBlockView> blocks = new ArrayList<>();
    private List<FieldView> fields = new ArrayList<>();
    private BaseFragment client;

    private final boolean useBackground;

    public BlockListController(BaseFragment client, ViewGroup container, boolean useBackground) {
        this.context = container.getContext();
        this.client = client;
        this.container = container;
        this.useBackground = useBackground;
    }

    public List<ProductBlockView> getBlocks() {
        return blocks;
    }

    public List<FieldView> getFields() {
        return fields;
    }

    // This should be called on the UI thread
    public void clearViews() {
        container.removeAllViews();
        blocks.clear();
        fields.clear();
    }

    public void addBlocks(List<ProductForm> blocksModel) {
        for (ProductForm block : blocksModel) {
            ProductBlockView productBlockView = new ProductBlockView(context, block, client, useBackground);
            // Field views are gathered in block order, so the flat list lines up with the order
            // shown on screen.
            fields.addAll(productBlockView.getFieldViews());
            blocks.add(productBlockView);
            container.addView(productBlockView);
        }
    }

    public void setEditable(boolean flag) {
        if (this.blocks == null) {
            return;
        }

        for (ProductBlockView b : this.blocks) {
            b.setEditable(flag);
        }
    }

    /**
     * Stops at the first block that reports true; an empty block list gives false.
     */
    public boolean hasRequiredField() {
        for (ProductBlockView pbv : blocks) {
            if (pbv.hasRequiredField()) {
                return true;
            }
        }

        return false;
    }

}
