/*
 * List item for drag-and-drop lists that inflates its own layout and exposes the title text and
 * the image found in it as public fields.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;

public class DragAndDropTakeMeThereItemView extends DragAndDropListItemView {

    public TextView historyItemTitle;
    public ImageView historyItemImage;

    public DragAndDropTakeMeThereItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view makes the layout a child, so the lookups below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_list_item, this, true);

        historyItemTitle = findViewById(de.talnolor.common.R.id.text_history_item_title);
        historyItemImage = findViewById(de.talnolor.common.R.id.image_history_item);
    }
}
