/*
 * Observer of RSS update results. When an update-finished result arrives, it starts observing the
 * item LiveData from the view model, tied to the activity's lifecycle. The observer it attaches
 * passes the item data to the notifier.
 */
package app.talnolor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.talnolor.data.rss.RssItem;

public final class RssChannelObserver implements Observer {
    public final RssItemNotifier notifier;
    public final RssChannelRepository viewModel;
    public final AppCompatActivity activity;

    public RssChannelObserver(
            RssChannelRepository viewModel,
            AppCompatActivity activity,
            RssItemNotifier notifier) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.notifier = notifier;
    }

    @Override
    public final void onChanged(Object rssUpdateSourceResult) {
        // Other result types are ignored. Each finished result adds one more observer to the item
        // data.
        if ((RssUpdateResult) rssUpdateSourceResult instanceof RssUpdateResult.RssUpdateFinished) {
            LiveData<RssItem> item = viewModel.getItemSource().getItemData();
            item.observe(activity,
                    new RssItemNotifier.Callbacks.ItemObserver(item,
                            notifier,
                            activity));
        }
    }
}
