/*
 * Vertical layout that stacks a content view from a ContentSource with rows of further views, and
 * inserts horizontal dividers. Whether a divider appears depends on three DividerMode settings and
 * the expanded flag. The divider modes start from theme attributes. A change of any mode leads to
 * refreshContent, which keeps the content view as child 0, removes the old top and bottom rows,
 * nulls their lists and posts an ExpandViewUpdater on the main looper; setExpanded posts the same
 * updater. addViewsWithDividers tags each divider with the row it follows, and onMeasure uses that
 * tag to keep the divider's visibility in step with its row. Click listeners go to the content
 * view, and to every row once clickEnabled is set.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.talnolor.android.R;

import app.talnolor.ExpandViewUpdater;

import java.util.ArrayList;
import java.util.List;

public class ExpandView extends LinearLayout {
    /**
     * Rows placed around the content view; refreshContent removes them from the layout and resets
     * both lists to null, and applyClickListeners skips a null list.
     */
    public List<View> topViews = null;
    public List<View> bottomViews = null;
    /**
     * Read by shouldAddDivider for the EXPANDED_ONLY and COLLAPSED_ONLY modes.
     */
    public boolean expanded = false;
    public OnClickListener clickListener = null;
    /**
     * applyClickListeners does nothing while this is false; within this class only
     * applyCollapsible sets it, by copying collapsible.
     */
    public boolean clickEnabled = false;
    /** Whether a tap anywhere on the view (its content and its other rows) counts as one on it (applyCollapsible). */
    public boolean collapsible = false;
    public DividerMode contentDividerMode;
    public DividerMode titleDividerMode;
    public DividerMode lastDividerMode;

    public ViewGroup contentView;

    public ContentSource contentSource;

    public final ArrayList<ExpandListener> expandListeners = new ArrayList<>();

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public ExpandView(Context context) {
        super(context);
        titleDividerMode = DividerMode.NEVER;
        contentDividerMode = DividerMode.NEVER;
        lastDividerMode = DividerMode.NEVER;
        setOrientation(LinearLayout.VERTICAL);
        setClickable(false);

        // No AttributeSet is passed, so only the theme's ExpandView style supplies these values,
        // overwriting the NEVER defaults above. Indices 2, 0 and 1 hold the title, content and
        // last modes. A missing value falls back to 1 (ALLWAYS) when the old-list-dividers boolean
        // resource is true and to 0 (NEVER) otherwise. A stored value outside 0 to 3 makes fromId
        // throw.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(null, R.styleable.ExpandView, 0, 0);
        try {
            boolean oldListDivider = getContext().getResources().getBoolean(de.talnolor.spf.R.bool.haf_oldlist_dividers_enabled);
            titleDividerMode = DividerMode.fromId(a.getInteger(2, oldListDivider ? 1 : 0));
            contentDividerMode = DividerMode.fromId(a.getInteger(0, oldListDivider ? 1 : 0));
            lastDividerMode = DividerMode.fromId(a.getInteger(1, oldListDivider ? 1 : 0));
        } finally {
            a.recycle();
        }
    }

    public void setTitleDividerMode(DividerMode titleDividerMode) {
        DividerMode old = this.titleDividerMode;
        this.titleDividerMode = titleDividerMode;
        // Content is rebuilt only on a real change; the same rule holds in the two setters below.
        if (old != this.titleDividerMode) refreshContent();
    }

    public void setContentDividerMode(DividerMode contentDividerMode) {
        DividerMode old = this.contentDividerMode;
        this.contentDividerMode = contentDividerMode;
        if (old != this.contentDividerMode) refreshContent();
    }

    public void setLastDividerMode(DividerMode lastDividerMode) {
        DividerMode old = this.lastDividerMode;
        this.lastDividerMode = lastDividerMode;
        if (old != this.lastDividerMode) refreshContent();
    }

    /**
     * Appends the given views after the existing children, in list order. Example with three
     * views, content mode ALLWAYS and last mode NEVER: title divider (if its mode applies), v0,
     * divider, v1, divider, v2.
     */
    public final void addViewsWithDividers(@NonNull List<View> topViews) {
        // The title divider goes above the first row only when the list is non-empty.
        if (shouldAddDivider(DividerMode.ALLWAYS, titleDividerMode) && topViews.size() > 0) {
            View upperDivider = LayoutInflater.from(getContext()).inflate(de.talnolor.spf.R.layout.haf_divider_horizontal, this, false);
            upperDivider.setTag(de.talnolor.spf.R.id.tag_divider, "divider");
            addView(upperDivider);
        }
        for (int i = 0; i < topViews.size(); i++) {
            View currentView = topViews.get(i);
            // A view can have only one parent, so a row still attached elsewhere is detached
            // before it is added here.
            if (currentView.getParent() != null) {
                ((ViewGroup) currentView.getParent()).removeView(currentView);
            }
            addView(currentView);
            // A divider follows every view but the last when the content divider mode applies,
            // and the last view when the last divider mode applies.
            if (shouldAddDivider(DividerMode.ALLWAYS, contentDividerMode) && (i < topViews.size() - 1) || shouldAddDivider(DividerMode.ALLWAYS, lastDividerMode) && (i == topViews.size() - 1)) {
                View divider = LayoutInflater.from(getContext()).inflate(de.talnolor.spf.R.layout.haf_divider_horizontal, this, false);
                divider.setTag(de.talnolor.spf.R.id.tag_divider, "divider");
                // Remembering the row lets onMeasure give this divider the same visibility as that
                // row.
                divider.setTag(de.talnolor.spf.R.id.tag_divider_previous_view, currentView);
                addView(divider);

            }
        }
    }

    /**
     * True when the second argument (not the field of the same name) equals the first, or is
     * EXPANDED_ONLY while expanded, or COLLAPSED_ONLY while collapsed. Every call here passes
     * ALLWAYS first, so NEVER always yields false.
     */
    private boolean shouldAddDivider(DividerMode always, DividerMode contentDividerMode) {
        return contentDividerMode == always || contentDividerMode == DividerMode.EXPANDED_ONLY && expanded || contentDividerMode == DividerMode.COLLAPSED_ONLY && !expanded;
    }

    public final synchronized void refreshContent() {
        if (contentSource == null)
            return;
        ViewGroup newView = contentSource.getContentView();
        // When the source returns the same instance as before, it stays in place; otherwise the
        // old content is removed and the new one, if not null, becomes child 0.
        if (contentView == null || contentView != newView) {
            removeView(contentView);
            if (newView != null) {
                // the content view always stays the first child
                addView(newView, 0);
            }
        }
        contentView = newView;

        // Rows are removed and dropped at once; the posted ExpandViewUpdater runs only after this
        // method has returned.
        if (topViews != null) for (View view : topViews) {
            removeView(view);
        }
        topViews = null;
        if (bottomViews != null) for (View view : bottomViews) {
            removeView(view);
        }
        bottomViews = null;

        // The update is posted instead of run directly, so even on the main thread it happens on a
        // later turn of the main looper.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new ExpandViewUpdater(this));
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The listener is kept so applyClickListeners can later hand it to the rows; this layout's
        // own listener is left unset.
        clickListener = listener;
        if (contentView != null) {
            contentView.setOnClickListener(listener);
        }
        applyClickListeners();
    }

    /**
     * When collapsible is false, the listeners already set on rows are left as they were.
     */
    public final void applyCollapsible() {
        clickEnabled = collapsible;
        applyClickListeners();
    }

    public final void applyClickListeners() {
        if (!clickEnabled) {
            return;
        }

        if (topViews != null) {
            for (int i = 0; i < topViews.size(); i++) {
                topViews.get(i).setOnClickListener(clickListener);
            }
        }
        if (bottomViews != null) {
            for (int i = 0; i < bottomViews.size(); i++) {
                bottomViews.get(i).setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public final boolean isClickable() {
        // Clickability is taken from the content view, and is false when there is none.
        return contentView != null && contentView.isClickable();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each divider tagged with a preceding row copies that row's visibility, so hiding a row
        // also hides its divider.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            View dependantSibling = (View) v.getTag(de.talnolor.spf.R.id.tag_divider_previous_view);
            if (dependantSibling != null) v.setVisibility(dependantSibling.getVisibility());
        }
        // When the last divider mode does not apply in the current state, the last visible child
        // is hidden if it is a divider, so the list never ends on a divider. This runs before
        // super.onMeasure so that children set to GONE take no space.
        if (!shouldAddDivider(DividerMode.ALLWAYS, lastDividerMode)) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    if (child.getTag(de.talnolor.spf.R.id.tag_divider) == "divider") {
                        child.setVisibility(GONE);
                    }
                    break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final synchronized void setExpanded(boolean expanded) {
        // Setting the current state again returns early, so listeners hear only real changes.
        if (this.expanded == expanded)
            return;
        this.expanded = expanded;
        if (contentView != null && contentView instanceof ExpandableView)
            ((ExpandableView) contentView).setExpanded(expanded);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ExpandViewUpdater(this));

        // Listeners are called on the caller's thread; on the main thread this happens before the
        // posted updater runs.
        for (ExpandListener expandListener : expandListeners) {
            expandListener.onExpandedChanged(expanded);
        }
    }

    /**
     * An expand listener gets informed about changes to the state of the ExpandView.
     */
    public interface ExpandListener {
        void onExpandedChanged(boolean expanded);
    }

    /**
     * Supplies the content view and the additional views of an ExpandView.
     */
    public interface ContentSource {
        List getViews(ExpandView expandView);

        ArrayList getChildViews();

        /**
         * @return a ViewGroup to be used as content view
         */
        ViewGroup getContentView();
    }

    /**
     * Extend this ClickListener and override {@link #onButtonClick(View, ExpandView, boolean)}.
     * This ClickListener toggles the expand state of the ExpandView.
     */
    static public abstract class ExpandButtonClickListener implements OnClickListener {
        public ExpandView expandView;

        public ExpandButtonClickListener(ExpandView expandView) {
            this.expandView = expandView;
        }

        public abstract void onButtonClick(View button, ExpandView expandView, boolean expanded);

        @Override
        public final void onClick(View view) {
            // The state is toggled first, so onButtonClick receives the new state. The button is
            // looked up inside the clicked view and is null when that view has no such id.
            expandView.setExpanded(!expandView.expanded);

            View button = view.findViewById(de.talnolor.spf.R.id.button_right_action);
            onButtonClick(button, expandView, expandView.expanded);
        }
    }

    public enum DividerMode {
        /**
         * Don't add a divider
         */
        NEVER(0),
        /**
         * Always add a divider
         */
        ALLWAYS(1),

        /**
         * Only add a divider in expanded state.
         */
        EXPANDED_ONLY(2),

        /**
         * Only add a divider in collapsed state.
         */
        COLLAPSED_ONLY(3);

        public final int id;

        DividerMode(int id) {
            this.id = id;
        }

        /**
         * Linear search over the four constants; an id without a match, such as 4, throws
         * IllegalArgumentException.
         */
        public static DividerMode fromId(int id) {
            for (DividerMode m : values()) {
                if (m.id == id) return m;
            }
            throw new IllegalArgumentException("Invalid DividerMode! ID was " + String.valueOf(id));
        }
    }
}
