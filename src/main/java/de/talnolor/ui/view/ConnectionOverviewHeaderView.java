/*
 * Supplies a connection header with its values from a ConnectionRequestParams: the start and
 * target titles, whether extra info is shown, and a favorite flag that the user can toggle.
 * setData must run before targetName or startName, because they read data without a null check.
 * setData also loads the stored favorite state from History and posts a ConnectionHeaderUpdater.
 * The click listener flips the flag and writes it to History. Only when that write returns true
 * does it show a toast and post a ConnectionHeaderPostTask.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.data.history.History;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.spf.R;
import de.talnolor.utils.UiUtils;

import app.talnolor.ConnectionHeaderUpdater;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.ConnectionHeaderPostTask;

public class ConnectionOverviewHeaderView extends ConnectionHeaderView {

    public ConnectionRequestParams data;
    public boolean infoEnabled = true, favorite = false;

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final String targetName() {
        if (data.targetLocation != null) {
            return SmartLocationKt.asSmart(data.targetLocation).getTitle();
        }
        return null;
    }

    @Override
    public final String startName() {
        // The product name takes precedence; the start location's title is used only when
        // getProductName returns null.
        if (data.getProductName() != null) {
            return data.getProductName();
        } else if (data.startLocation != null) {
            return SmartLocationKt.asSmart(data.startLocation).getTitle();
        }
        return null;
    }

    @Override
    public final View.OnClickListener favoriteClickListener() {
        return v -> {
            favorite = !favorite;
            if (History.markAsFavorite(data, favorite)) {
                String text = favorite ? getContext().getString(R.string.haf_toast_favorite_added) : getContext().getString(R.string.haf_toast_favorite_removed);
                UiUtils.showToast(getContext(), text);
                this.post(new ConnectionHeaderPostTask(this));
            }
        };
    }

    @Override
    public final boolean hasExtraInfo() {
        if (data == null) {
            return false;
        }
        // Extra info needs a request without a journey and infoEnabled set, which setData takes
        // from allLocationsFavorable.
        return data.journey == null && infoEnabled;
    }

    @Override
    public final boolean isFavorite() {
        return favorite;
    }

    public void setData(ConnectionRequestParams data) {
        this.data = data;
        this.favorite = History.isFavorite(data);
        this.infoEnabled = data.allLocationsFavorable();
        this.post(new ConnectionHeaderUpdater(this));
    }
}
