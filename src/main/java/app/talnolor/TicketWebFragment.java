/*
 * Shows a ticket inside a WebView. onAttach reads the Ticket from the fragment arguments and sets
 * the title, and onCreateView later loads the ticket's HTML with the resolved ticketing web shop
 * URL as its base. JavaScript and multiple windows are enabled, and new-window requests go through
 * WebViewUtils. A JavaScript interface named WebViewTicketing is attached, and its callback loads
 * a given URL into the same WebView.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.ticketing.Ticket;

import java.util.HashMap;

public class TicketWebFragment extends ScreenHolder {
    public static final int DEFAULT_MODE = 0;
    public Ticket mTicket;

    public static final class TicketWebChromeClient extends WebChromeClient {
        @Override
        public final boolean onCreateWindow(
                WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            // isDialog is not passed on; only the user-gesture flag and the message reach the
            // helper.
            return WebViewUtils.handleCreateWindow(webView, isUserGesture, message);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the arguments lack the ticket extra, this yields null and ticket.getName()
            // throws.
            Ticket ticket = arguments.getParcelable("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET");
            this.mTicket = ticket;
            setTitle(ticket.getName());
        }
        hasDefaultActions = true;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_screen_ticket, viewGroup, false);
        WebView webView = inflate.findViewById(de.talnolor.spf.R.id.ticket_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new TicketWebChromeClient());
        // The webView::loadUrl callback lets page script make this same WebView navigate.
        webView.addJavascriptInterface(new TicketJavaScriptInterface(getViewLifecycleOwner(), requireActivity(), FragmentUtils.getNavigation(this), null, null, null, null, new HashMap<>(), null, (Callback<String>) webView::loadUrl), "WebViewTicketing");
        Ticket ticket = this.mTicket;
        // HTML is loaded only when the ticket, its type and its object are all present and the
        // type is HTML; otherwise this method loads nothing.
        if (!(ticket == null || ticket.getTicketObjectType() == null || this.mTicket.getTicketObject() == null || !this.mTicket.getTicketObjectType().equals(Ticket.TicketType.HTML))) {
            String ticketObject = this.mTicket.getTicketObject();
            AppMainConfig instance = AppMainConfig.instance;
            // Relative links in the ticket HTML resolve against the shop URL, and no history URL
            // is given.
            webView.loadDataWithBaseURL(UrlResolver.resolveUrl(instance.context, instance.getString("TICKETING_WEB_SHOP_URL", "")), ticketObject, "text/html", "utf-8", null);
        }
        return inflate;
    }
}
