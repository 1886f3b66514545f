/*
 * Shows a controller-supplied input view inside a wrapper layout that adds an error line and an
 * optional description, in an alert dialog with set and cancel buttons. getDialogView builds the
 * wrapper and the controller once and reuses them; buildDialog and ensureController both go
 * through it, so the controller stays null until one of them has run. showDialog passes a
 * non-default value to the controller, opens the keyboard on the controller's view, and queues the
 * controller's onShown callback. Error messages appear in the error line and are cleared by reset.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.view.FieldView;
import de.tickeos.mobile.android.R;

public abstract class ViewTypeDialog extends AlertDialogViewType {

    private ViewGroup wrapperView;
    private TextView errorView;
    private TextView descriptionView;
    private DialogController controller;

    public ViewTypeDialog(final FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public Dialog getDialog() {
        // The cast needs the parent to have built an AlertDialog, which buildDialog's
        // AlertDialog.Builder provides.
        return (AlertDialog) super.getDialog();
    }

    @Override
    public void onValueChanged(final String errorMessage) {
        // errorView exists only after getDialogView has run, so messages that arrive earlier are
        // not shown.
        if (errorView != null) {
            errorView.setText(errorMessage);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset() {
        if (errorView != null) {
            errorView.setText(null);
            // GONE also removes the line's space, so the dialog shrinks back after an error is
            // cleared.
            errorView.setVisibility(View.GONE);
        }
        super.reset();
    }

    @Override
    public void showDialog() {
        super.showDialog();

        if (getValue() != null) {
            // hand a value that differs from the default over to the controller
            if (!getValue().equals(getDefaultValue())) {
                controller.setErrorText(getValue());
            }
        }

        // This dereferences controller, so getDialogView must already have run, for example
        // through buildDialog.
        EosViewUtils.showKeyboard(controller.getView());
        // A zero delay still posts the runnable to the current thread's queue, so onShown runs
        // after showDialog and the pending dialog work have returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getController(ViewTypeDialog.this).onShown();
            }
        }, 0);
    }

    public AlertDialog getAlertDialog() {
        return (AlertDialog) super.getDialog();
    }

    public View getDialogView() {
        if (wrapperView == null) {
            // attachToRoot is false: the field view only supplies layout parameters, and the
            // wrapper goes into the dialog instead.
            wrapperView = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.custom_dialog_view_wrapper, getFieldView(), false);

            controller = createController();
            wrapperView.addView(controller.getView());

            errorView = (TextView) wrapperView.findViewById(R.id.dialog_error);
            String descriptionViewText = getFieldView().getModel().getDescription();
            // A description made only of whitespace, such as "  ", counts as empty and the view
            // stays hidden.
            if (descriptionViewText != null && descriptionViewText.trim().length() > 0) {
                descriptionView = (TextView) wrapperView.findViewById(R.id.dialog_desc);
                descriptionView.setText(descriptionViewText);
                descriptionView.setVisibility(View.VISIBLE);
            }
        }

        return wrapperView;
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {
        builder.setView(getDialogView());
        // The same listener handles both buttons and tells them apart by the button id it
        // receives.
        builder.setPositiveButton(R.string.dialog_set, this);
        builder.setNegativeButton(R.string.dialog_cancel, this);
        return builder;
    }

    /**
     * Builds the dialog view when needed, because that is the only place where controller is
     * assigned.
     */
    public DialogController ensureController() {
        if (controller == null) {
            getDialogView();
        }

        return controller;
    }

    public static DialogController getController(final ViewTypeDialog vt) {
        return vt.controller;
    }

    public interface DialogController {
        public void setErrorText(String errorMessage);

        View getView();

        void onShown();
    }

    /**
     * Called once per instance, from the first getDialogView call.
     */
    public abstract DialogController createController();


}
