/*
 * A horizontal strip of quick-access location items that mirrors the quick-access location
 * history. While attached to a window it observes that history's live items. On every change,
 * itemsObserver removes all children and adds one TakeMeThereItemView per history entry, or one
 * per template item when the history is empty. It then adds a trailing empty add item if the count
 * is below maxItemCount. In right-to-left layouts with middle dividers, divider placement and the
 * left padding are adjusted by hand.
 */
package de.talnolor.ui.takemethere.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.data.history.SmartLocationResourceProvider;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;

import app.talnolor.AppMainConfig;
import app.talnolor.CandidateClickForwarder;
import app.talnolor.ClickDispatcher;
import app.talnolor.ConfigProperties;

import java.util.List;

public class TakeMeThereView extends LinearLayoutCompat {

    /**
     * Upper limit that decides whether an empty add item is appended; it does not cut the history
     * list.
     */
    public final int maxItemCount;
    public ItemClickListener itemClickListener;
    @Nullable
    public TakeMeThereItemView.EditItemClickListener editListener;
    public boolean dragAndDropEnabled;
    public CandidateClickForwarder itemEditListener;
    public ClickDispatcher childClickListener;
    public int textColor;
    public String listenerKey;
    public int paddingRight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingBottom;

    public TakeMeThereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ConfigProperties config = AppMainConfig.instance.properties;
        int maxItems;
        try {
            // The default is null, so a missing property makes parseInt throw; that case and any
            // non-numeric value fall back to 5.
            maxItems = Integer.parseInt(config.getPropertyOrDefault("TAKEMETHERE_MAX_ITEM_COUNT", null));
        } catch (Exception e) {
            maxItems = 5;
        }
        maxItemCount = maxItems;
        setOrientation(HORIZONTAL);
        // Padding is saved once so onRtlPropertiesChanged can derive the adjusted padding from the
        // original values and not from an already shifted one.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        itemEditListener = new CandidateClickForwarder(this);
        childClickListener = new ClickDispatcher(this, 3);

        // load properties from xml
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.TakeMeThereView, DEFAULT_VALUE, DEFAULT_VALUE);
        try {
            // Index 0 is the text color and index 1 is the drag-and-drop flag; recycle in finally
            // releases the array even if a read throws.
            textColor = a.getColor(0, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            dragAndDropEnabled = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final boolean hasDividerBeforeChildAt(int childIndex) {
        int dividerFlags = getShowDividers();
        // Left-to-right keeps the stock behaviour; only right-to-left is handled below.
        if (!ViewUtils.isLayoutRtl(this)) {
            return super.hasDividerBeforeChildAt(childIndex);
        }
        // The loop starts at childIndex itself, so a divider is drawn whenever this child or any
        // later child is not GONE. Without the middle flag, no divider is drawn in right-to-left.
        if ((dividerFlags & SHOW_DIVIDER_MIDDLE) != 0) {
            // is not the last item that isn't "gone"
            for (int i = childIndex; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // LiveData requires observeForever on the main thread. The matching removeObserver in
        // onDetachedFromWindow is needed, or the history would keep this view and keep rebuilding
        // it.
        AppUtils.runOnUiThread(() -> History.getQuickAccessLocationHistory().getLiveItems().observeForever(itemsObserver));
    }

    // Create callback to create/update UI
    public final Observer<List<HistoryItem<SmartLocation>>> itemsObserver = items -> {
        // Rebuilds every child from scratch on each update, so children hold no state across
        // updates.
        removeAllViews();
        SmartLocationResourceProvider smartLocationHelper = new SmartLocationResourceProvider(getContext());
        int itemCount;
        boolean hasTemplateItems = false;
        if (items == null || items.isEmpty()) {
            hasTemplateItems = true;
            itemCount = smartLocationHelper.getTemplateItems().size();
        } else {
            itemCount = items.size();
        }

        for (int i = 0; i < itemCount; i++) {
            SmartLocationCandidate candidate = (SmartLocationCandidate) (hasTemplateItems ? smartLocationHelper.getTemplateItems().get(i) : ((HistoryItem) items.get(i)).getData());
            final TakeMeThereItemView newChild = TakeMeThereItemView.create(getItemContext(TakeMeThereView.this), candidate, TakeMeThereView.this, textColor, dragAndDropEnabled);
            newChild.setEditItemClickListener(itemEditListener);
            // The drag-and-drop tag is 0 for template items and the candidate's location for
            // history items.
            newChild.setTag(R.id.tag_drag_and_drop, hasTemplateItems ? 0 : candidate.getLocation());
            addView(newChild);
        }

        // Example: 3 history items with a maximum of 5 give 4 children, the last one empty; 5
        // items give 5 children and no add item.
        if (itemCount < TakeMeThereView.this.maxItemCount) {
            final TakeMeThereItemView newChild = TakeMeThereItemView.create(getEmptyItemContext(TakeMeThereView.this), SmartLocationCandidate.getEmpty(), TakeMeThereView.this, textColor, dragAndDropEnabled);
            newChild.setEditItemClickListener(itemEditListener);
            addView(newChild);
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Children are TakeMeThereItemViews, so this listener is stored through their
            // overridden setOnClickListener.
            child.setOnClickListener(childClickListener);
        }
    };

    /**
     * Both context helpers currently return the strip's own context.
     */
    public static Context getItemContext(TakeMeThereView view) {
        return view.getContext();
    }

    public static Context getEmptyItemContext(TakeMeThereView view) {
        return view.getContext();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        History.getQuickAccessLocationHistory().getLiveItems().removeObserver(itemsObserver);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // if neccesary, correct the padding at the start of a horizontal divider
        if (layoutDirection == LAYOUT_DIRECTION_RTL && (getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
            // Worked example: an original left padding of 16 px and a divider 2 px wide give a
            // left padding of 14 px.
            setGravity(Gravity.LEFT);
            setPadding(paddingLeft - getDividerDrawable().getIntrinsicWidth(), paddingTop, paddingRight, paddingBottom);

        }
    }

    /**
     * Only stores the listeners and the key; nothing here attaches them to existing children.
     */
    public void setListener(@Nullable ItemClickListener listener, @Nullable TakeMeThereItemView.EditItemClickListener editListener, @NonNull String productName) {
        this.itemClickListener = listener;
        this.editListener = editListener;
        this.listenerKey = productName;
    }

    public interface ItemClickListener {
        void onItemClick(View view, SmartLocationCandidate candidate);
    }

    /**
     * Passed as both defStyleAttr and defStyleRes; 0 means no default style is applied.
     */
    public static final int DEFAULT_VALUE = 0;

}
