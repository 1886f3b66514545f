/*
 * Holds the footer's state as LiveData that the footer layout observes. The board switches the
 * parts on and off through setVisible, and sets the messages and legend text when it has them.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.ui.view.CustomListView;

/**
 * The last row of a station board: the button that loads later journeys, the board's footer
 * messages and the legend.
 */
public final class FooterItem implements ListItem {
    @NonNull
    public final Context context;
    @Nullable
    public final View.OnClickListener clickListener;
    public final boolean expandable;
    public final MutableLiveData<MessageListAdapter<EntryList>> messages = new MutableLiveData<>();
    /**
     * Each visibility flag starts false, so the footer shows nothing until the board turns a part
     * on.
     */
    public final MutableLiveData<Boolean> laterVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> noResultsVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> legendVisible = new MutableLiveData<>(false);
    public final MutableLiveData<CharSequence> legendText = new MutableLiveData<>();
    public final CharSequence laterText;
    /**
     * Unlike the other fields, this one is not final and may be set after construction.
     */
    @Nullable
    public CustomListView.OnItemClickListener itemClickListener;

    public FooterItem(@NonNull Context context, @Nullable View.OnClickListener clickListener, boolean expandable) {
        this.context = context;
        this.clickListener = clickListener;
        this.expandable = expandable;
        // The caption is read once here from the context's resources.
        this.laterText = context.getString(R.string.haf_stationtable_later);
    }

    /** Sets the flag only when it changes, so observers are not woken for nothing. */
    public static void setVisible(@NonNull MutableLiveData<Boolean> flag, boolean visible) {
        // Comparing through Boolean.equals also covers a flag with no value yet: for a null value
        // and visible false, equals gives false, so setValue(false) still runs.
        if (!Boolean.valueOf(visible).equals(flag.getValue())) {
            flag.setValue(visible);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_overview_footer;
    }
}
