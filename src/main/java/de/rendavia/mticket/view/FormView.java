/*
 * A FieldHandler over the given blocks and fields; it registers the optional field listener and
 * then calls reset once.
 */
package de.rendavia.mticket.view;

import android.content.Context;

import java.util.List;

public class FormView extends FieldHandler {

    public FormView(Context context, List<ProductBlockView> blocks, List<FieldView> fields, FieldView.FieldListener fieldListener) {
        super(context, blocks, fields);

        if (fieldListener != null) {
            addFieldListener(fieldListener);
        }
        reset();
    }

}
