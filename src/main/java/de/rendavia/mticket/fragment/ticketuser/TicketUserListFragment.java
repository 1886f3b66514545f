/*
 * Shows the ticket users in a list backed by TicketUserAdapter and hands the tapped user on
 * through deliverResult before popping itself off the back stack. The row context menu edits or
 * deletes a user, and the options menu adds one; editing and adding both open
 * TicketUserEditFragment with this fragment as target and request code 24. An edited user comes
 * back through onActivityResult and is passed on only if its id matches the id given in the
 * arguments. The adapter loads between onResume and onPause, and a data set observer keeps the
 * progress bar in step with its loading state.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;

public class TicketUserListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TicketUserAdapter.TicketUserAdapterListener {
	/**
	 * Bundle key for the id of the ticket user this list was opened for; the adapter gets it in
	 * onCreateView and onActivityResult compares returned users against it.
	 */
	private static final String ARG_TICKET_USER_ID = TicketUserListFragment.class.getName() + ".TICKETUSER_ID";

	private TicketUserAdapter mAdapter;

	private DataSetObserver mLoadingObserver;

	public static final String TICKET_USER_EXTRA = TicketUserListFragment.class.getName() + ".TICKETUSER";

	private void openEditor(TicketUser ticketuser) {
		// ticketuser is null when called from the add action, so the editor starts empty.
		TicketUserEditFragment ticketUserEditFragment = new TicketUserEditFragment(ticketuser);
		// request code of the edit screen
		ticketUserEditFragment.setTargetFragment(this, 24);
		getEosFragmentManager().addFragment(ticketUserEditFragment, null, 0, null, true,
				getTag() + ".DETAIL", -1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 24:
				if (resultCode == Activity.RESULT_OK) {
					TicketUser ticketUser = data.getParcelableExtra(TicketUserEditFragment.TICKET_USER_EXTRA);
					// If the argument is missing, the -1 default only matches a user whose id is
					// -1, so edits to other users are not passed on.
					if (ticketUser != null && ticketUser.getId() == getArguments().getLong(ARG_TICKET_USER_ID, -1)) {
						// pass the edited ticket user on
						final Intent passOnIntent = new Intent();
						passOnIntent.putExtra(TICKET_USER_EXTRA, ticketUser);
						deliverResult(Activity.RESULT_OK, passOnIntent);
					}
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Every item other than edit falls to the else branch and deletes the row's user.
		if (item.getItemId() == R.id.tickeos_action_edit) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			TicketUser ticketUser = mAdapter.getTicketUserAt(info.position);
			if (ticketUser != null) {
				openEditor(ticketUser);
			}
		} else {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			TicketUser ticketUser = mAdapter.getTicketUserAt(info.position);
			if (ticketUser != null) {
				mAdapter.deleteTicketUser(ticketUser);
			}
		}
		// The super result is returned even when the item was handled here.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.listview_ticket_user) {

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			TicketUser ticketUser = mAdapter.getTicketUserAt(info.position);
			// Rows for which getTicketUserAt returns null get no context menu, so they can be
			// neither edited nor deleted.
			if (ticketUser != null) {
				MenuInflater inflater = getActivity().getMenuInflater();
				inflater.inflate(R.menu.tickeos_fragment_ticketuser_context, menu);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.tickeos_fragment_ticketuserlist, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tickeos_fragment_ticketuserlist, container, false);

		ListView listView = (ListView) view.findViewById(R.id.listview_ticket_user);
		mProgressbarHorizontal = (RelativeLayout) view.findViewById(R.id.progressbar_horizontal);
		mProgressbarText = (TextView) view.findViewById(R.id.progressbar_text);

		// The adapter is kept in a field and created only once, so its list survives the view
		// being rebuilt.
		if (mAdapter == null) {
			mAdapter = new TicketUserAdapter(getActivity(), new ArrayList<TicketUser>());
		}

		mAdapter.setUserId(getArguments().getLong(ARG_TICKET_USER_ID));

		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(this);

		registerForContextMenu(listView);

		// observe changes to the loading state
		if (mLoadingObserver != null) {
			// The old observer is removed first; otherwise each rebuilt view would add another
			// observer and the progress bar would be updated once per observer.
			mAdapter.unregisterDataSetObserver(mLoadingObserver);
		}
		mLoadingObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Any data change, including the end of loading, refreshes the progress bar from
				// the adapter's loading flag.
				updateProgressBar(mAdapter.isLoading(), "");
			}
		};
		mAdapter.registerDataSetObserver(mLoadingObserver);
		mAdapter.setListener(this);

		getNavigationController().reset();
		getNavigationController().setTitle(R.string.tickeos_title_ticketuser);
		return view;
	}

	public TicketUserListFragment() {
		// empty constructor
	}

	/**
	 * The id is stored in the arguments Bundle, which the framework restores when it re-creates
	 * the fragment.
	 */
	public TicketUserListFragment(long ticketUserId) {
		Bundle args = new Bundle();
		args.putLong(ARG_TICKET_USER_ID, ticketUserId);
		setArguments(args);
	}

	public void editTicketUser(TicketUser ticketUser) {
		openEditor(ticketUser);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent();

		Object item = mAdapter.getItem(position);
		TicketUser data = null;

		// NEW_ITEM is a sentinel compared by reference; choosing it delivers a null user extra.
		if (item != TicketUserAdapter.NEW_ITEM) {
			data = (TicketUser) item;
		}

		intent.putExtra(TICKET_USER_EXTRA, data);
		deliverResult(Activity.RESULT_OK, intent);

		// The result is delivered before the list is popped.
		getEosFragmentManager().popBackStack();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add_ticketuser) {
			openEditor(null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Loading stops and the bar is hidden while paused; onResume restarts loading and shows
		// the bar until the observer reports otherwise.
		mAdapter.stop();
		updateProgressBar(false, "");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.start();
		updateProgressBar(true, "");
	}

	@Override
	public boolean isAuthenticationRequired() {
		return false;
	}
}
