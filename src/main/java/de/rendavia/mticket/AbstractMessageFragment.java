/*
 * Base fragment that shows at most one filtered message in an optional messages panel and handles
 * the clicks made inside it. A reload runs on resume, after a download callback reports success or
 * no changes, and after a server time change while the fragment is resumed. Each reload asks the
 * message manager for the list for the subclass's screen name and passes this fragment as the list
 * callback, so the result comes back through onMessageListLoaded. The message and server-time
 * listeners are registered in onStart and removed in onStop.
 */
package de.rendavia.mticket;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import de.rendavia.mticket.common.ServerTimeListener;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.fragment.web.information.InformationWebFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.manifest.Message;
import de.tickeos.mobile.android.R;

import java.util.List;

public abstract class AbstractMessageFragment extends BaseCartFragment implements MessageDialogListener, MessageDownloadCallback, MessageListListener, ServerTimeListener {
    /**
     * Set in onViewCreated; it stays null when the layout has no view with this id, and then every
     * reload does nothing.
     */
    private ViewGroup messagesPanel;

    /**
     * Screen name handed to the message manager so it can choose which messages to load for this
     * screen.
     */
    public abstract String getMessageScreenName();

    /**
     * Skipped while the panel is null, that is before onViewCreated or when the layout has no
     * panel.
     */
    private void loadMessages() {
        if ( messagesPanel != null ) {
            MessageManager.getInstance().loadMessages( this, getContext(), getMessageScreenName() );
        }
    }

    /**
     * The isResumed check keeps a paused fragment from loading; the reload in onResume covers that
     * case instead.
     */
    @Override public void onServerTimeChanged( long time ) {
        // Reload messages after server time changed
        if ( isResumed() ) {
            loadMessages();
        }
    }

    /**
     * Cancel in the inline dialog hides the whole panel, and it stays hidden until a later reload
     * finds a message.
     */
    @Override public void notifyMessageInlineDialogCancelClick() {
        if ( messagesPanel != null ) {
            messagesPanel.setVisibility( View.GONE );
        }
    }

    @Override public void notifyMessageFullscreenDialogCancelClick() {}

    /**
     * Opens the link with an ACTION_VIEW intent so the system chooses the app to handle it; a null
     * url shows a short error toast instead.
     */
    @Override public void notifyMessageOpenStoreLinkClicked( String url ) {
        if ( url != null ) {
            Intent browserIntent = new Intent( Intent.ACTION_VIEW );
            browserIntent.setData( Uri.parse( url ) );
            startActivity( browserIntent );
        }
        else {
            Toast.makeText( getContext(), "Link Uri ERROR", Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Web links open inside the app as an information fragment, titled from the headline resource
     * and committed through the activity's fragment manager under the tag
     * "ViewInformationFragment". The host activity must be of the cast type, otherwise this
     * throws.
     */
    @Override public void notifyMessageOpenWebLinkClicked( String url ) {
        if ( url != null ) {
            if ( getActivity() instanceof TickeosActivity ) {
                TickeosActivity activity = (TickeosActivity) getActivity();
                String fragmentTitle = activity.getResources().getString( R.string.headline_information );
                InformationWebFragment informationWebFragment = new InformationWebFragment( url, fragmentTitle );
                activity.getEosFragmentManager().commitFragment( informationWebFragment, null, 0, null, true, "ViewInformationFragment", -1 );
            }
            else {
                throw new IllegalStateException( "Couldn't perform Action without TickeosActivity" );
            }
        }
        else {
            Toast.makeText( getContext(), "Link Uri ERROR", Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Success and no-changes both lead to the same reload; a failed download leaves the panel as
     * it is.
     */
    @Override public void onMessageDownloadNoChanges() {
        loadMessages();
    }

    @Override public void onMessageDownloadSuccessful() {
        loadMessages();
    }

    @Override public void onMessageDownloadFailed() {}

    /**
     * The loaded list is filtered again, and only its first remaining message is shown; an empty
     * result hides the panel. A new dialog manager is built on every call with this fragment as
     * its listener, so the notify methods above handle its buttons.
     */
    @Override public void onMessageListLoaded( List<Message> sapMessages ) {
        List<Message> itemList = MessageManager.getInstance().filterMessages( getContext(), sapMessages );
        if ( !itemList.isEmpty() ) {
            messagesPanel.setVisibility( View.VISIBLE );
            MessageDialogManager messageDialogManager = new MessageDialogManager();
            messageDialogManager.setListener( this );
            messageDialogManager.fillDialogViews( getContext(), itemList.get( 0 ), messagesPanel );
        }
        else {
            messagesPanel.setVisibility( View.GONE );
        }
    }

    @Override public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override public void onStart() {
        super.onStart();
        TickeosLibraryInternal.addMessageListener( this );
        ServerTimeManager.addListener( this );
    }

    @Override public void onStop() {
        TickeosLibraryInternal.removeMessageListener( this );
        ServerTimeManager.removeListener( this );
        super.onStop();
    }

    /**
     * The panel starts hidden, so nothing shows until a load returns at least one message.
     */
    @Override public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        messagesPanel = view.findViewById( R.id.messages_panel );
        if ( messagesPanel != null ) {
            messagesPanel.setVisibility( View.GONE );
        }
    }
}
