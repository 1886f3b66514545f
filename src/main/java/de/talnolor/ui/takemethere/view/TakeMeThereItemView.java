/*
 * A list item view that shows one location candidate's icon and, optionally, its name, and reacts
 * to drag and drop. The static create method inflates the item, binds the candidate and rebuilds
 * the accessibility description. The drag callbacks toggle dragHovered, which
 * onCreateDrawableState turns into an extra drawable state. Click listeners set from outside are
 * only stored, while the view's real click handler stays the one installed by the constructor.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.spf.R;
import de.talnolor.utils.ViewUtils;

import app.talnolor.AppMainConfig;
import app.talnolor.ClickDispatcher3;
import app.talnolor.HighlightableView;
import app.talnolor.ProtocolUtils;
import app.talnolor.TakeMeThereLongClickListener;

public class TakeMeThereItemView extends LinearLayout implements HighlightableView {

    public static final int[] DRAG_HOVERED_STATE = new int[] {
        R.attr.state_drag_hovered
    };
    /**
     * Receives incomplete candidates dropped onto this item; when it is null, a drop only clears
     * the hover state.
     */
    public EditItemClickListener editListener;
    public SmartLocationCandidate candidate;
    public boolean dragHovered = false;
    public OnClickListener clickListener;

    public TakeMeThereItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Calls super directly because this class's own setOnClickListener only stores the
        // listener.
        super.setOnClickListener(new ClickDispatcher3(this, 29));
        setOnLongClickListener(new TakeMeThereLongClickListener(this));
        // The candidate is still null here, so this yields the add-item description until create
        // sets the candidate and rebuilds it.
        setContentDescription(buildContentDescription());
    }

    public static TakeMeThereItemView create(Context context, @NonNull SmartLocationCandidate candidate, TakeMeThereView parent, int textColor, boolean dragAndDropEnabled) {
        // Passing parent with attachToRoot false only supplies layout params, so the caller must
        // add the returned view itself.
        TakeMeThereItemView itemView = (TakeMeThereItemView) LayoutInflater.from(context).inflate((dragAndDropEnabled ? de.talnolor.android.R.layout.haf_takemethere_item_draganddrop : de.talnolor.android.R.layout.haf_takemethere_item), parent, false);
        itemView.candidate = candidate;

        TextView textView = itemView.findViewById(R.id.text_takemethere_name);
        // The name is shown only when the layout has this text view and the config flag is set; a
        // null title falls back to the empty-text string.
        if (textView != null && AppMainConfig.instance.getBoolean("TAKEMETHERE_ITEM_NAME_VISIBLE", false)) {
            ViewUtils.setTextAndVisibility(textView, (candidate.getTitle() != null) ? candidate.getTitle() : itemView.getContext().getString(R.string.haf_takemethere_empty_text));
            textView.setTextColor(textColor);
        }
        ImageView imageView = itemView.findViewById(R.id.image_takemethere_icon);
        if (imageView != null) {
            Drawable candidateIcon = candidate.getDrawable(itemView.getContext());
            // A candidate without its own icon shows the add icon.
            if (candidateIcon == null) {
                candidateIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.haf_ic_takemethere_add);
            }
            imageView.setImageDrawable(candidateIcon);
        }
        itemView.setContentDescription(itemView.buildContentDescription());
        return itemView;
    }

    /**
     * With no candidate or no title, the add-item text is used. With a title but no location, the
     * empty-text string follows the title. With both, the location's text is appended unless it
     * equals the title, so title "Home" with location text "Home" gives just "Home".
     */
    public final CharSequence buildContentDescription() {
        String description;
        if (candidate != null && candidate.getTitle() != null) {
            description = candidate.getTitle();
            if (candidate.getLocation() != null) {
                if (!candidate.getTitle().equals((candidate.getLocation().toString()))) {
                    description = ProtocolUtils.newStringBuilderWith(description, " ").append(candidate.getLocation()).toString();
                }
            } else {
                description = ProtocolUtils.newStringBuilderWith(description, " ").append(getContext().getString(R.string.haf_descr_takemethere_empty_text)).toString();
            }
        } else {
            description = getContext().getString(R.string.haf_descr_takemethere_add_item);
        }
        return description;
    }

    @Override
    public final void onDragExited() {
        setDragHovered(false);
    }

    @Override
    public final void onDragEntered() {
        setDragHovered(true);
    }

    @Override
    public final boolean onDrop() {
        setDragHovered(false);
        // Returns true only for a complete candidate; an incomplete one is handed to the edit
        // listener, if set, and the drop reports false.
        if (candidate.isComplete()) {
            return true;
        } else if (candidate != null && editListener != null) {
            editListener.onEditItemClick(candidate);
        }
        return false;
    }

    @Override
    public final void onDragEnded() {
        setDragHovered(false);
    }

    @Override
    public final void onDragStarted() {
        setDragHovered(true);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        if (dragHovered) {
            // Reserving one extra slot lets mergeDrawableStates write DRAG_HOVERED_STATE into the
            // array without growing it.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, DRAG_HOVERED_STATE);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setDragHovered(boolean dragHovered) {
        this.dragHovered = dragHovered;
        // Makes Android call onCreateDrawableState again, so the hovered look updates at once.
        refreshDrawableState();
    }

    public void setEditItemClickListener(final EditItemClickListener listener) {
        this.editListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only stores the listener, so the dispatcher installed by the constructor stays the
        // view's click handler; TakeMeThereView passes its shared child listener through here.
        this.clickListener = listener;
    }

    public interface EditItemClickListener {
        void onEditItemClick(SmartLocationCandidate candidate);
    }

}
