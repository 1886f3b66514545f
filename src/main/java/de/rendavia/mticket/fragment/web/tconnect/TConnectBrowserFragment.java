/*
 * Shows a server's sign-in web page in a web view and turns the web view's "done" callback into a
 * login. The two-argument constructor stores the ServerConfig in the arguments bundle, and
 * onCreate reads it back into connectModel, so onCreate must run before createWebViewClient or
 * onDone use it. When the web view client reports the done URI, onDone reads a request code and
 * optional error values from its query and starts a TConnect login. Only after a token arrives is
 * a RESULT_OK intent delivered and the browser closed. The cancel, registration-done and
 * back-press paths leave without delivering a result.
 */
package de.rendavia.mticket.fragment.web.tconnect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;


import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.login.connect.TConnectLoginRequester;
import de.rendavia.mticket.fragment.login.connect.TokenCallback;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionWebViewClient;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import app.talnolor.ForwardingCallback;



import java.net.URI;
import java.util.Objects;

public class TConnectBrowserFragment extends BaseWebFragment implements BrowserInteractionWebViewClient.InteractionListener {

    /**
     * Key for the ServerConfig parcelable in the arguments bundle. The class-name prefix keeps it
     * apart from other keys in the same bundle.
     */
    private static final String serverKey = TConnectBrowserFragment.class.getName() + ".SERVER";

    /**
     * Extra keys of the result intent built in onDone. They are public so the code receiving the
     * result can read them back.
     */
    public static final String serverId = TConnectBrowserFragment.class.getName() + ".SERVER_ID";
    public static final String requestCode = TConnectBrowserFragment.class.getName() + ".REQUEST_CODE";
    public static final String error = TConnectBrowserFragment.class.getName() + ".ERROR";
    public static final String errorMessage = TConnectBrowserFragment.class.getName() + ".ERROR_MESSAGE";

    /**
     * Null until onCreate restores it from the arguments. createWebViewClient and onDone
     * dereference it.
     */
    private ServerConfig connectModel;
    /**
     * Created once and then reused, so repeated createWebViewClient calls hand back the same
     * client.
     */
    private BrowserInteractionWebViewClient interactionClient;

    /**
     * Keeps the config in the bundle returned by initArguments, so onCreate can restore it even
     * when the fragment is rebuilt through the no-argument constructor.
     */
    public TConnectBrowserFragment(ServerConfig config, String startPage) {
        super(config.getAuthUri(), startPage);

        Bundle initArguments = initArguments();
        initArguments.putParcelable(serverKey, config);
    }

    /**
     * Leaves all state to onCreate, which reads the config from the arguments.
     */
    public TConnectBrowserFragment() {
    }

    private void popFragment() {
        getEosFragmentManager().popBackStack();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public WebViewClient createWebViewClient() {
        // Both the client's constructor and setListener receive this fragment, so the done, cancel
        // and registration-done callbacks all arrive here.
        if (interactionClient == null) {
            interactionClient = new BrowserInteractionWebViewClient(getActivity(),
                    connectModel.getDoneUri(), null,
                    connectModel.getRegistrationDoneUri(), this, new ForwardingCallback(this, 1));
            interactionClient.setListener(this);
        }

        return interactionClient;
    }

    @Override
    public void onDone(URI doneUri) {
        // Converted to an android.net.Uri so that getQueryParameter can read single query values
        // by name.
        Uri uri = Uri.parse(doneUri.toString());

        String requestCodeParam = uri.getQueryParameter(connectModel.getRequestCodeParameter());
        // Without a request code no login can be started, so the fragment logs the URI and closes
        // without delivering any result.
        if (requestCodeParam == null) {
            LogCat.w("TConnectBrowserFragment", new StringBuilder("onBrowserInteractionDone: requestCodeParam \"")
                    .append(connectModel.getRequestCodeParameter()).append("\" not found in doneUri=").append(doneUri).toString());
            closeBrowser();
            return;
        }

        final Intent result = new Intent();
        result.putExtra(serverId, connectModel.getId());
        result.putExtra(requestCode, requestCodeParam);

        // The error parameter names are optional in the config. When a name is set but missing
        // from the URI, getQueryParameter yields null and a null extra is stored.
        String errorParameter = connectModel.getRequestErrorParameter();
        if (errorParameter != null) {
            String oauthError = uri.getQueryParameter(errorParameter);
            result.putExtra(error, oauthError);
        }

        String errorDescriptionParameter = connectModel.getRequestErrorDescriptionParameter();
        if (errorDescriptionParameter != null) {
            String detailedError = uri.getQueryParameter(errorDescriptionParameter);
            result.putExtra(errorMessage, detailedError);
        }


        // The result is delivered only from the token callback. A failed login therefore leaves
        // the browser open and shows an error dialog instead.
        TConnectLoginRequester loginRequester = new TConnectLoginRequester();

        loginRequester.startTConnectLogin(connectModel.getId(), requestCodeParam, getContext(), new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus error) {
                // The error can arrive after the fragment has lost its context. A dialog cannot be
                // built then, so the error is dropped.
                if (getContext() == null) {
                    return;
                }
                ErrorDialogs.buildErrorDialog(getContext(), error).show();
            }
        }, new TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                // The intent built earlier is delivered first, and only then is the browser
                // closed.
                deliverResult(Activity.RESULT_OK, result);
                closeBrowser();
            }
        });

    }

    @Override
    public void onCancel(URI cancelUri) {
        popFragment();
    }

    @Override
    public void onRegistrationDone(URI registrationDoneUri) {
        popFragment();
    }

    /**
     * With an empty back stack this fragment is the bottom entry, so its activity is finished, but
     * only while the fragment is visible. Otherwise only this fragment is popped and the activity
     * stays.
     */
    public void closeBrowser() {
        if (getEosFragmentManager().getBackStackEntryCount() == 0) {
            if (isVisible()) {
                Objects.requireNonNull(getActivity()).finish();
            }
        } else {
            popFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        closeBrowser();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments holding the config, as the two-argument constructor sets them. Without
        // them getArguments returns null and this line throws.
        Bundle arguments = getArguments();
        connectModel = arguments.getParcelable(serverKey);
    }

    /**
     * Static entry point for code outside this class, because the instance popFragment is private.
     */
    public static void popFragment(TConnectBrowserFragment fragment) {
        fragment.popFragment();
    }
}
