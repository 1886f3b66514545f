/*
 * Handles a click for one of two unrelated list rows, chosen by the constructor used: a ticket
 * link on the home screen or a location result in the search list. Each constructor fixes kind and
 * stores its row owner in target and its data in payload, which onClick casts back by kind. A
 * ticket click is tracked and then passed to whichever ticket service the ServiceLocator reports
 * available. A location click closes the search, records how the location was found and hands it
 * to the search fragment.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

public final class ClickHandler5 implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int position;
    public final int kind;

    public ClickHandler5(HomeModuleTicketLinkListView linkList, int position, String[] links) {
        this.kind = 0;
        this.target = linkList;
        this.position = position;
        this.payload = links;
    }

    public ClickHandler5(int position, LocationSearchAdapter.LocationViewHolder viewHolder, LocationViewModel data) {
        this.kind = 1;
        this.target = viewHolder;
        this.payload = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // kind is 0 only from the link list constructor; every other value comes from the location
        // constructor and takes the default branch.
        switch (this.kind) {
            case 0:
                HomeModuleTicketLinkListView listView = (HomeModuleTicketLinkListView) this.target;
                int position = this.position;
                String[] links = (String[]) this.payload;
                listView.trackPressed();

                // links must have an entry at position, or this indexing throws.
                String url = links[position];
                // The service checks run in this order, so when both are available only the web
                // handler is used.
                if (ServiceLocator.isAvailable(2)) {
                    WebTicketHandler handler = ServiceLocator.get(WebTicketHandler.class);
                    if (handler != null) {
                        // A non-empty URL opens that ticket; a null or empty one opens the ticket
                        // list instead.
                        if (url != null && !url.equals("")) {
                            handler.showTicket(url);
                        } else {
                            handler.showTicketList();
                        }
                    }
                } else if (ServiceLocator.isAvailable(3)) {
                    TicketEosConnector connector = ServiceLocator.get(TicketEosConnector.class);
                    // The connector is used only when there is no URL, and then it opens its
                    // ticket screen for the list's activity.
                    if (connector != null && (url == null || url.equals(""))) {
                        connector.showTicketsScreen(listView.activity,0);
                    }
                }
                break;
            default:
                LocationSearchAdapter.LocationViewHolder viewHolder = (LocationSearchAdapter.LocationViewHolder) this.target;
                LocationViewModel data = (LocationViewModel) this.payload;
                int oldPos = this.position;
                Location location = data.getLocation2();
                // The adapter's listener is cast to PositionCallback below, so any other listener
                // type throws ClassCastException.
                LocationSearchAdapter.Listener listener = viewHolder.adapter.listener;
                if (listener != null) {
                    LocationSearchFragment fragment = ((LocationSearchFragment.PositionCallback) listener).getFragment();
                    // Picking a location stops the searches still pending.
                    fragment.getViewModel().onLocationUnavailable();
                    AppUtils.hideKeyboard(fragment.requireContext(), fragment.getRootView());
                    // A location with an empty name still stops the searches and hides the
                    // keyboard, but it is neither tracked nor selected.
                    if (location.getName().length() > 0) {
                        if (History.isFavorite(location)) {
                            Webbug.trackEvent("locationsearch-favorite-selected");
                        } else {
                            LocationSearchAdapter locationSearchAdapter = fragment.getResultsAdapter();
                            // The stored position may be past the end of the current suggestions,
                            // for example position 3 with 2 suggestions; item is then null and the
                            // click is tracked as a plain result.
                            SearchSuggestion item = oldPos < locationSearchAdapter.suggestions.size() ? (SearchSuggestion) locationSearchAdapter.suggestions.get(oldPos) : null;
                            if (item != null && item.fromHistory) {
                                Webbug.trackEvent("locationsearch-history-selected");
                            } else {
                                Webbug.trackEvent("locationsearch-result-selected");
                            }
                        }
                        fragment.handleLocationSelected(location);
                        break;
                    }
                }
                break;
        }
    }
}
