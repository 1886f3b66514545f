/*
 * Refreshes a connection header's text views from the header's own getters. It then shows or hides
 * the extra info container, depending on whether price, duration or transfers ended up visible.
 * Next it posts a follow-up task to the header. Finally it sets an accessibility description built
 * from the start and target texts it has just written. Each run redoes every step, so it can be
 * posted again whenever the header data changes.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ConnectionHeaderView;
import de.talnolor.utils.ViewUtils;

public final class ConnectionHeaderUpdater implements Runnable {
    public final ConnectionHeaderView header;

    public ConnectionHeaderUpdater(ConnectionHeaderView connectionHeaderView) {
        this.header = connectionHeaderView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The visibility checks below depend on these calls, so they must come first.
        ViewUtils.setTextAndVisibility(this.header.startDescrView, this.header.startLabel());
        ViewUtils.setTextAndVisibility(this.header.startView, this.header.startName(), this.header.startDescription());
        ViewUtils.setTextAndVisibility(this.header.targetDescrView, this.header.targetLabel());
        ViewUtils.setTextAndVisibility(this.header.targetView, this.header.targetName(), this.header.targetDescription());
        ViewUtils.setTextAndVisibility(this.header.dateView, this.header.dateText());
        ViewUtils.setTextAndVisibility(this.header.durationView, this.header.durationText());
        ViewUtils.setTextAndVisibility(this.header.transfersView, this.header.transfersText());
        ViewUtils.setTextAndVisibility(this.header.priceView, this.header.priceText());
        // The extra info container is hidden only when price,
        // duration and transfers are all missing or not visible.
        if ((this.header.priceView == null || this.header.priceView.getVisibility() != View.VISIBLE)
                && (this.header.durationView == null || this.header.durationView.getVisibility() != View.VISIBLE)
                && (this.header.transfersView == null || this.header.transfersView.getVisibility() != View.VISIBLE)) {
            // The container is looked up by id on each run, and the null check lets the runnable
            // work with a header layout that has no such container.
            View container = this.header.findViewById(R.id.conn_header_ext_info_container);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        } else {
            View container = this.header.findViewById(R.id.conn_header_ext_info_container);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
        // Posted, not called inline, so the follow-up task runs later from the view's message
        // queue, after the text and visibility changes above.
        this.header.post(new ConnectionHeaderPostTask(this.header));
        ConnectionHeaderView connectionHeaderView = this.header;
        // Reads startView and targetView after they were filled above, so the description names
        // the stops now on screen. Moving this line before those updates would describe the
        // previous values.
        connectionHeaderView.setContentDescription(connectionHeaderView.getResources().getString(R.string.haf_descr_connection_from_to, connectionHeaderView.startView.getText(), connectionHeaderView.targetView.getText()));
    }
}
