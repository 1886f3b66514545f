package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for network maps
 */
public final class NetworkListAdapter extends SimpleListAdapter {

	public List<NetworkMap> networkItems; // data to be displayed by this adapter
	public final Context context;


	/**
	 * Constructor, needs a context for the layoutInflater to get the view for the items
	 *
	 * @param context the context used to inflate the item views
	 * @param availableNetworks the networks to display
	 */
	public NetworkListAdapter(Context context, ArrayList availableNetworks) {
		// The list is stored as given, not copied, so later changes by the caller show up in
		// getCount and getView.
		this.networkItems = availableNetworks;
		this.context = context;
	}

	// ======================================================================
	// ListAdapter Implementation
	// ======================================================================

	@Override
	public int getCount() {
		return this.networkItems.size();
	}

	@Override
	@Nullable
	public View getHeaderView(final CustomListView list) {
		// No header view is shown.
		return null;
	}

	@Override
	public View getView(final int position, final CustomListView list) {
		View networkView;

		// A new view is inflated on every call. Passing the list as parent with attach set to
		// false applies its layout params without adding the view.
		networkView = LayoutInflater.from(context).inflate(R.layout.haf_view_location_map, list, false);
		final TextView textNetworkTitle =
				networkView.findViewById(de.talnolor.spf.R.id.text_network_title);
		// position must lie within 0..getCount()-1, or get throws IndexOutOfBoundsException.
		textNetworkTitle.setText(networkItems.get(position).getTitle());

		return networkView;
	}

}
