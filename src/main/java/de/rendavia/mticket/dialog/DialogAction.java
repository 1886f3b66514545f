/*
 * Turns an action identifier into a dialog button listener that asks the server to resend the
 * registration e-mail. create maps the identifier to a subclass. onClick reads the session
 * username, wraps it in an EmailUser and an EmailRequest, and runs that request in an
 * HttpRequestTask whose result goes to ResubmitMailCallback.
 */
package de.rendavia.mticket.dialog;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.model.email.EmailUser;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.email.EmailRequest;
import de.rendavia.mticket.session.SessionManager;

import app.talnolor.HttpRequestTask;

/*
 * Click action of a dialog button, created from an action identifier.
 * */
public abstract class DialogAction implements DialogInterface.OnClickListener {


    private final Context context;

    public DialogAction(Context context) {

        this.context = context;
    }

    public Context getContext() {

        return context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The cast means onClick works only on ResubmitMailAction instances; any other subclass
        // throws ClassCastException here.
        ResubmitMailAction action = (ResubmitMailAction) this;
        try {
            String username = SessionManager.getUsername(action.getContext());
            EmailUser emailUser = new EmailUser(username);
            EmailRequest request = new EmailRequest(action.getContext(), emailUser);
            new HttpRequestTask<>(new ResubmitMailCallback(action)).execute(new BaseHttpRequest[]{request});
        } catch (NoUsernameException e) {
            LogCat.e("ResubmitMailAction", "onClick: no username");
        }
    }

    public static DialogAction create(Context context, String identifier) {

        // Only this identifier is recognised. Any other value, including null, yields null, so
        // callers must check the result.
        if ("resubmit-registration-mail".equals(identifier)) {
            return new ResubmitMailAction(context);
        }
        return null;
    }
}
