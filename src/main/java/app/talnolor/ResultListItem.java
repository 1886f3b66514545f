/*
 * Base for entries of a result list, holding display texts, live title and subtitle, state flags
 * and optional adapters. load builds a message adapter from the NavigateGis mapping and an
 * IvGisAdapter for the same object. It then either starts a journey load, whose completion
 * refreshes both adapters, or, when items are already saved, checks them at once. In both paths
 * the subtitle is posted only when the two adapters together hold at least one entry.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Journey;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.List;

public abstract class ResultListItem {

    @Nullable
    public Drawable icon;
    @Nullable
    public String title;
    @Nullable
    public CharSequence subtitle;
    @Nullable
    public CharSequence description;
    @Nullable
    public CharSequence detail;
    @Nullable
    public SpannableStringBuilder spannedDetail;
    @Nullable
    public String extra;
    @NonNull
    public MutableLiveData<CharSequence> titleLiveData;
    @NonNull
    public MutableLiveData<CharSequence> subtitleLiveData;
    public boolean selected;
    public boolean visible;
    public boolean enabled;
    public boolean expanded;
    @Nullable
    public ExtendedJourney loader;

    @Nullable
    public String tag;
    @Nullable
    public RecyclerAdapterBase adapter;
    @Nullable
    public MessageListAdapter messageAdapter;

    /**
     * subtitle and expanded are not set here and keep their Java defaults, null and false.
     */
    public ResultListItem() {
        this.icon = null;
        this.title = null;
        this.description = null;
        this.detail = null;
        this.spannedDetail = null;
        this.extra = null;
        this.titleLiveData = new MutableLiveData(null);
        this.subtitleLiveData = new MutableLiveData(null);
        this.loader = null;
        this.tag = null;
        this.adapter = null;
        this.messageAdapter = null;
        this.selected = false;
        this.visible = false;
        this.enabled = false;
    }

    @Nullable
    public List<Journey> getJourneys() {
        return null;
    }

    @UiThread
    public void refresh() {
    }

    /**
     * By default returns the adapter stored by load, or null before load; the context is not used
     * here.
     */
    @Nullable
    public RecyclerView.Adapter createAdapter(@NonNull Context context) {
        return this.adapter;
    }

    public final void load(Context ctxt, IvGisObject iv, CharSequence msg) {
        MessageMappingRegistry mapper = MessageMappingRegistry.getInstance(ctxt);
        // The mapping lookup returns null when no NavigateGis container was parsed, and that value
        // is passed on as is.
        MessageListAdapter listAdapter = new MessageListAdapter<>(ctxt, mapper.get("NavigateGis"), null);
        this.messageAdapter = listAdapter;
        listAdapter.setData(iv);
        this.adapter = new IvGisAdapter(ctxt, iv);

        // The callback reads the adapter and messageAdapter fields when loading completes, so it
        // uses whatever they hold at that moment.
        LoadDataCallback gisLoadCallback = new LoadDataCallback() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            @UiThread
            public void onLoadingComplete() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (messageAdapter != null) {
                    messageAdapter.setData(iv);
                }
                if (adapter != null && messageAdapter != null) {
                    // e.g. 2 journey items and 0 messages still post the subtitle; 0 and 0 do not.
                    int size = adapter.getItemCount() + messageAdapter.getCount();
                    if (size > 0) {
                        // postValue hands the update to the main thread.
                        subtitleLiveData.postValue(msg);
                    }
                }
            }

            @Override
            public void onLoadingError(LoadError loadError) {

            }
        };
        // Items already saved skip loading; otherwise the subtitle waits for onLoadingComplete.
        if (!iv.hasSavedItems()) {
            LoadRequest request = new LoadRequest(ctxt);
            iv.loadJourney(request, gisLoadCallback);
        } else if (adapter != null && messageAdapter != null) {
            int size = adapter.getItemCount() + messageAdapter.getCount();
            if (size > 0) {
                this.subtitleLiveData.postValue(msg);
            }
        }
    }

    public final boolean hasDetail() {
        // False for a null or empty detail text.
        return spannedDetail != null && spannedDetail.length() > 0;
    }

}
