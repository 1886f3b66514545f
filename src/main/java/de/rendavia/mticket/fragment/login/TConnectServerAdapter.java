/*
 * RecyclerView adapter that shows server configurations as rows with a logo and a label, and
 * reports the tapped row to the OnServerClickListener given at construction. Rows are
 * ServerViewHolder instances, which implement ServerBinder. onBindViewHolder passes the adapter
 * itself as the ServerAdapterTarget, and the row's click handler casts that target back to
 * TConnectServerAdapter to call onServerClicked. The adapter registers for library resource
 * callbacks when it is constructed, and it rebinds every row whenever onCompleted fires.
 */
package de.rendavia.mticket.fragment.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ResourceCallback;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.model.tconnect.ServerConfig;
import de.tickeos.mobile.android.R;

import java.io.File;
import java.util.List;

public class TConnectServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ResourceCallback, ServerAdapterTarget
{
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * reached.
     */
    private final List<ServerConfig> servers;
    private final OnServerClickListener listener;

    public TConnectServerAdapter(List<ServerConfig> servers, OnServerClickListener listener)
    {
        this.servers = servers;
        this.listener = listener;
        // Registering here is what makes onCompleted run, and onCompleted then triggers a full
        // rebind.
        TickeosLibraryInternal.addResourceListener(this);
    }

    public void onServerClicked(final ServerConfig server)
    {
        listener.onTConnectServerClick(server);
    }

    @Override
    public int getItemCount()
    {
        return servers != null ? servers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position)
    {
        // onCreateViewHolder only ever returns ServerViewHolder, so for holders made here the
        // instanceof check always succeeds.
        final ServerConfig server = servers.get(position);
        if (holder instanceof ServerBinder)
        {
            ((ServerBinder) holder).bind(this, server);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches row views itself. The parent is
        // passed only so the row receives its layout params.
        final View inflatedMainLayout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tickeos_row_tconnect_server, parent, false
        );

        return new ServerViewHolder(inflatedMainLayout);
    }

    @Override
    public void onCompleted(boolean success)
    {
        // Every row is rebound whether or not loading succeeded, so each row's logo is fetched
        // again through loadDrawable.
        notifyDataSetChanged();
    }

    @Override
    public void onResourceDownloaded(@NonNull final Resource resource, @NonNull final File resourceFile)
    {
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder
            implements ServerBinder
    {
        private ImageView iconView = null;

        private TextView labelView = null;

        private View rootView = null;

        public ServerViewHolder(@NonNull final View view )
        {
            super(view);
            rootView = view;

            iconView = view.findViewById(R.id.img_icon);
            labelView = rootView.findViewById(R.id.tv_label);
        }

        @Override
        public void bind(final ServerAdapterTarget target,
                         final ServerConfig server)
        {
            final String logoIdentifier = server.getLogoResourceIdentifier();
            // The drawable is looked up by the config's logo identifier on every bind, so a redraw
            // picks up whatever the library can load at that moment.
            iconView.setImageDrawable(TickeosLibraryInternal.loadDrawable(rootView.getContext(), logoIdentifier));
            labelView.setText(server.getLabel());

            // Each bind sets a new listener that replaces the old one, so a recycled row always
            // reports the server it currently shows.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((TConnectServerAdapter) target).onServerClicked(server);
                }
            });
        }
    }

    /**
     * Lets onBindViewHolder bind any holder type that implements it, passing the adapter as the
     * target that receives clicks.
     */
    public interface ServerBinder
    {
        void bind(final ServerAdapterTarget adapter, final ServerConfig server);
    }

    /**
     * Receives the ServerConfig of the tapped row through onServerClicked.
     */
    public interface OnServerClickListener
    {
        void onTConnectServerClick(final ServerConfig server);
    }
}
