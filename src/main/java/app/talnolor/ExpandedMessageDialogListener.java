/*
 * Opens a scrollable dialog with an expanded view of a tapped list item. The clicked view carries
 * its message and style as tags. A GroupMessage becomes one combined layout holding a view for
 * each inner message, while a single message expands only when its style type is 4. All views come
 * from one MessageViewFactory made in the constructor.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;

public final class ExpandedMessageDialogListener implements CustomListView.OnItemClickListener {

    public Context context;
    /**
     * Built once from the constructor's context and reused for every click.
     */
    public MessageViewFactory expandedViewFactory;

    public ExpandedMessageDialogListener(Context context) {
        this.context = context;
        expandedViewFactory = new MessageViewFactory(context, false);
    }


    @Override
    public final void onItemClick(
            int position,
            View itemView,
            CustomListView listView) {
        Message message = (Message) itemView.getTag(R.id.tag_tagged_message);
        MessageStyle style = (MessageStyle) itemView.getTag(R.id.tag_tagged_tag);
        // Items with no tagged message are not expandable and the click is ignored.
        if (message == null)
            return;

        View expandedView = null;
        boolean isGroup = message instanceof GroupMessage;

        // A non-group message needs a tagged style of type 4; a missing style or any other type
        // ends the click here.
        if (!isGroup && !(style != null && style.type == 4))
            return;

        if (isGroup) {
            GroupMessage groupMessage = (GroupMessage) message;
            ViewGroup groupView = (ViewGroup) LayoutInflater.from(expandedViewFactory.context)
                    .inflate(R.layout.haf_view_expanded_combined, new ScrollView(expandedViewFactory.context), false);
            for (int i = 0; i < groupMessage.messages.size(); i++) {
                // Each inner message gets the same MessageStyle("", 5) used for a single message,
                // so both paths render alike.
                groupView.addView(expandedViewFactory.createMessageView((Message) groupMessage.messages.get(i), new MessageStyle("", 5), null));
            }
            expandedView = groupView;
        } else {
            expandedView = expandedViewFactory.createMessageView(message, new MessageStyle("", 5), null);
        }

        // Only a single message can reach this with null, when the factory returns no view; then
        // no dialog opens.
        if (expandedView == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        // Wrapping in a ScrollView lets long expanded content scroll inside the dialog.
        ScrollView dialogContent = new ScrollView(context);
        dialogContent.addView(expandedView);
        builder.setView(dialogContent);

        builder.show();
    }
}
