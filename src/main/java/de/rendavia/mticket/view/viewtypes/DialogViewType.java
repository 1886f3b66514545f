package de.rendavia.mticket.view.viewtypes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

/**
 * Every {@link ViewType} which works with {@link Dialog} should inherit from this class.
 */
public abstract class DialogViewType extends ViewType implements DialogInterface.OnClickListener {

    public DialogViewType(FieldView baseView) {
        this(baseView, true);
    }

    /**
     * Constructor for {@link ViewType} which works with {@link #showDialog()}.
     *
     * @param baseView The {@link FieldView} used for display the {@link ViewType}. Must not be null
     * @param isFocusable Passed on to {@link ViewType}
     */
    public DialogViewType(FieldView baseView, boolean isFocusable) {
        super(baseView, isFocusable);
    }

    /**
     * Binding opens the dialog at once rather than rendering a value.
     */
    @Override
    public void bindViewHolder(final ViewHolder viewHolder) {
        showDialog();
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater layoutInflater, FormField formField) {
        final ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.tickeos_layoutfield_default, getFieldView(), false);
        ViewHolder viewHolder = new TextInputViewHolder(container);
        viewHolder.setLabelText(formField.getLabel());
        return viewHolder;
    }

    public abstract String getDialogMessage();

    public abstract Dialog createDialog();

    private Dialog dialog;

    /**
     * Created lazily and cached; resetDialog forces a new one on the next call.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }
        return dialog;
    }

    public void resetDialog() {
        dialog = null;
        buttonsBound = false;
    }

    /**
     * Shows the settings dialog.
     */
    public void showDialog() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // The buttons must be looked up after show(), because an AlertDialog creates its
            // buttons only when shown.
            dialog.show();

            final TextView error = (TextView) dialog.findViewById(R.id.dialog_error);
            if (error != null) {
                error.setVisibility(View.GONE);
            }
            
            // Binding only once keeps listeners from being stacked. After resetDialog the new
            // dialog's buttons are bound again, because the flag is cleared.
            if (!buttonsBound) {
                buttonsBound = true;
                final Button button1 = (Button) dialog.findViewById(android.R.id.button1);
                if (button1 != null) {
                    // This replaces the default button handling, which would dismiss the dialog at
                    // once, so onClick can keep it open while errors remain.
                    button1.setOnClickListener(new DialogButtonListener(this.dialog, this, DialogInterface.BUTTON_POSITIVE));
                }
                final Button button2 = (Button) dialog.findViewById(android.R.id.button2);
                if (button2 != null) {
                    button2.setOnClickListener(new DialogButtonListener(this.dialog, this, DialogInterface.BUTTON_NEGATIVE));
                }
            }
        } else {
            LogCat.e("ViewTypeDialog", "showDialog: dialog == null");
        }
    }

    private boolean buttonsBound = false;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -5: update the value, close the dialog and move the focus to the next field
        if (which == DialogInterface.BUTTON_POSITIVE || which == -5) {
            updateValue(getDialogMessage());
        }

        // A positive click with errors keeps the dialog open; negative, neutral and -5 always
        // close it.
        if (!hasErrors() || which == DialogInterface.BUTTON_NEGATIVE || which == DialogInterface.BUTTON_NEUTRAL || which == -5) {
            dialog.dismiss();
            if (which == -5) {
                focusNext();
            }
        }
    }

    public static class DialogButtonListener implements android.view.View.OnClickListener {
        private final Dialog dialog;
        private final int which;
        private final DialogInterface.OnClickListener listener;

        public DialogButtonListener(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
            this.dialog = dialog;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(dialog, which);
        }
    }
}
