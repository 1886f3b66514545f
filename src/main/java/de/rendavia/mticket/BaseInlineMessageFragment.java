/*
 * Shows at most one inline message in an optional panel with the id messages_panel, and handles
 * what the user does with it. Messages are requested from the InlineMessageManager singleton on
 * resume, on each refresh tick while resumed, and after a download succeeds or reports no changes.
 * The results arrive in onMessageListLoaded, which filters them and renders only the first one.
 * Layouts without the panel never send a request, because loadMessages checks the panel first.
 */
package de.rendavia.mticket;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import de.rendavia.mticket.common.ListenerRegistry;
import de.rendavia.mticket.common.MessageActionListener;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.model.message.InlineMessage;
import de.rendavia.mticket.resource.ActivityRegistry;
import de.tickeos.mobile.android.R;

import java.util.List;

public abstract class BaseInlineMessageFragment extends BaseCartFragment implements InlineMessageListener, MessageDownloadListener, MessageDialogListener,
        MessageActionListener {

    /**
     * Set in onViewCreated, and null when the layout has no such panel; loadMessages treats null
     * as "request nothing".
     */
    private ViewGroup messagePanel;

    /**
     * Key passed to requestMessages to choose which messages this screen asks for.
     */
    public abstract String getMessageKey();

    private void loadMessages() {
        if (messagePanel != null) {
            InlineMessageManager.getInstance().requestMessages(this, getContext(), getMessageKey());
        }
    }

    @Override
    public void onRefreshTick(long ticks) {
        // Ticks can arrive while the fragment is paused; only a resumed fragment reloads.
        if (isResumed()) {
            loadMessages();
        }
    }

    @Override
    public void notifyMessageFullscreenDialogCancelClick() {
        // nothing to do
    }

    @Override
    public void notifyMessageInlineDialogCancelClick() {
        if (messagePanel != null) {
            messagePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyMessageOpenStoreLinkClicked(String data) {
        if (data != null) {
            // Store links open in whatever activity handles a VIEW intent for the parsed URI.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data));
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "Link Uri ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyMessageOpenWebLinkClicked(String data) {
        if (data != null) {
            // Web links open in a ViewInformationFragment added through the host's fragment
            // manager, so any other host activity throws IllegalStateException.
            if (getActivity() instanceof TickeosActivity) {
                TickeosActivity tickeosActivity = (TickeosActivity) BaseInlineMessageFragment.this.getActivity();
                String headLine = BaseInlineMessageFragment.this.getActivity().getResources().getString(R.string.headline_information);

                ViewInformationFragment fragment = new ViewInformationFragment(data, headLine);
                tickeosActivity.getEosFragmentManager().addFragment(fragment, null, 0, null, true, "ViewInformationFragment", -1);
            } else {
                throw new IllegalStateException("Couldn't perform Action without TickeosActivity");
            }
        } else {
            Toast.makeText(getContext(), "Link Uri ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMessageDownloadNoChanges() {
        loadMessages();
    }

    @Override
    public void onMessageDownloadSuccessful() {
        loadMessages();
    }

    @Override
    public void onMessageDownloadFailed() {
        // nothing to do
    }

    @Override
    public void onMessageListLoaded(List<InlineMessage> messages) {
        List<InlineMessage> messagesFiltered = InlineMessageManager.getInstance().filterMessages(getContext(), messages);

        // Only the first message left after filtering is rendered; an empty result hides the
        // panel.
        if (!messagesFiltered.isEmpty()) {
            messagePanel.setVisibility(View.VISIBLE);
            InlineMessageRenderer renderer = new InlineMessageRenderer();
            // The renderer gets this fragment as its listener, so it can call back into this
            // fragment.
            renderer.setListener(this);
            renderer.render(getContext(), messagesFiltered.get(0), messagePanel);
        } else {
            messagePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both registrations last until onStop, which undoes them before calling super.
        ActivityRegistry.register(this);
        ListenerRegistry.register(this);
    }

    @Override
    public void onStop() {
        ActivityRegistry.unregister(this);
        ListenerRegistry.unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messagePanel = view.findViewById(R.id.messages_panel);
        if (messagePanel != null) {
            // Stays hidden until a loaded list gives a message to show.
            messagePanel.setVisibility(View.GONE);
        }
    }
}
