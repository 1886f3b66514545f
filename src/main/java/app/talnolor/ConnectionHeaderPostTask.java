package app.talnolor;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ConnectionHeaderView;
import de.talnolor.utils.ViewUtils;

/**
 * Shows the favourite star of a connection header (ConnectionHeaderUpdater, and after the star was toggled) as the
 * header's state says: visible where the header offers extra info, filled while it is a favourite.
 */
public final class ConnectionHeaderPostTask implements Runnable {
    public final ConnectionHeaderView header;

    public ConnectionHeaderPostTask(ConnectionHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(header.favoriteButton, header.hasExtraInfo());
        header.favoriteButton.setImageDrawable(header.favoriteIcon());
        header.favoriteButton.setContentDescription(header.getContext().getString(
                header.isFavorite() ? R.string.haf_descr_conn_remove_favorite : R.string.haf_descr_conn_add_favorite));
    }
}
