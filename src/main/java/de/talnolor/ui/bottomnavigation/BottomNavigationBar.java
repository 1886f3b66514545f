/*
 * Draws a horizontal bar of tabs driven by a LiveData list of menu entries, with selection
 * reported to a TabSelectionListener. The entry list is observed only while the bar is attached to
 * a window. selectTab looks a tag up in the entry list and uses that same index into tabs, so tabs
 * must be in the same order as the entries. The selected tag is kept in selectedTag and used to
 * deselect the previous tab on the next call.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.lifecycle.LiveData;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;

import app.talnolor.EntriesUpdateTask;
import app.talnolor.BottomNavigationEntriesObserver;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    static {
        new LinearOutSlowInInterpolator();
    }

    public static final int NO_VALUE = 0;
    public LiveData<List<NavigationMenuEntry>> entriesData;
    public int animationDuration;
    public boolean external;

    public interface TabSelectionListener {
        void onTabSelected(Context context, String tag);

        void onTabReselected(Context context, String tag);

        void onTabUnselected(Context context, String tag);
    }

    public final BottomNavigationEntriesObserver entriesObserver = new BottomNavigationEntriesObserver(this, 14);
    public ArrayList<BottomNavigationTab> tabs = new ArrayList<>();
    public boolean animateSelection;

    public TabSelectionListener tabSelectionListener;
    public String selectedTag;
    public String externalTag;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.animationDuration = 200;
        this.external = false;

        setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.haf_bottom_navigation_height))));

        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.BottomNavigationBar, 0, 0);
        // Styled attribute index 0 controls animateSelection and defaults to true; the TypedArray
        // is recycled once read.
        animateSelection = obtainStyledAttributes.getBoolean(0, true);
        setAnimationDuration(200);
        obtainStyledAttributes.recycle();
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (entriesData != null) {
            // Observing forever is paired with removal on detach so the observer does not outlive
            // the view; entries assigned while attached are not observed until the next attach.
            entriesData.observeForever(entriesObserver);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (entriesData != null) {
            entriesData.removeObserver(entriesObserver);
        }
    }

    /**
     * Linear search that returns the first matching index, or -1 when nothing matches or the list
     * has no value yet; entriesData must already be set.
     */
    public final int indexOfTag(@NonNull String identifier) {
        List<NavigationMenuEntry> entries = entriesData.getValue();

        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (identifier.equals(entries.get(i).getTag())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public void setTabSelectedListener(TabSelectionListener listener) {
        this.tabSelectionListener = listener;
    }

    public void setEntries(LiveData<List<NavigationMenuEntry>> entriesData) {
        AppUtils.runOnUiThread(new EntriesUpdateTask(10,this,entriesData));
    }

    public void setExternal(boolean external, String externalTag) {
        this.external = external;
        this.externalTag = externalTag;
    }

    /**
     * Example: with a at index 0 selected, selecting b at index 1 with callback true and
     * unselectReselected false deselects tab 0, selects tab 1, then calls onTabSelected for b and
     * onTabUnselected for a.
     */
    public final void selectTab(@Nullable String identifier, boolean callback, boolean unselectReselected) {
        int oldSelectedIndex = -1;
        if(selectedTag != null) {
            oldSelectedIndex = indexOfTag(selectedTag);
            if (oldSelectedIndex != -1) {
                tabs.get(oldSelectedIndex).deselect(animationDuration, animateSelection);
            }
        }

        if (identifier == null) {
            // A null identifier clears the highlight but leaves selectedTag unchanged.
            return;
        }

        final int idx = indexOfTag(identifier);

        if (idx < 0) {
            // An unknown tag leaves no tab highlighted and forgets the selection.
            selectedTag = null;
            return;
        }

        if(!external) {
            tabs.get(idx).select(animationDuration,animateSelection);
        }else if(externalTag != null){
            int idpos = indexOfTag(externalTag);
            if(idpos >= 0) {
                tabs.get(idpos).select(animationDuration,animateSelection);
            }
        }
        selectedTag = identifier;

        if(!callback) {
            return;
        }
        List<NavigationMenuEntry> entries = entriesData.getValue();
        if (tabSelectionListener != null && entries != null) {
            String entryIdentifier = entries.get(idx).getTag();
            // With this flag onTabSelected fires even when the same tab is chosen again, and
            // onTabUnselected is never sent.
            if(unselectReselected){
                tabSelectionListener.onTabSelected(getContext(), entryIdentifier);
            }
            else if (oldSelectedIndex == idx) {
                tabSelectionListener.onTabReselected(getContext(), entryIdentifier);
            }
            else {
                tabSelectionListener.onTabSelected(getContext(), entryIdentifier);
                if(oldSelectedIndex != -1) {
                    tabSelectionListener.onTabUnselected(getContext(), entries.get(oldSelectedIndex).getTag());
                }
            }
        }
    }
}
