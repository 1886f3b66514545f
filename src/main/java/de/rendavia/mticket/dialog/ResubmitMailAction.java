package de.rendavia.mticket.dialog;

import android.content.Context;

/*
 * Dialog action that resubmits the registration e-mail for the current user. */
public class ResubmitMailAction extends DialogAction {

    /**
     * Click behaviour comes from DialogAction.onClick.
     */
    public ResubmitMailAction(Context context) {
        super(context);
    }
}
