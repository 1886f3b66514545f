/*
 * Shows the ticket users from TicketUserListAdapter and returns the one the person picks to the
 * caller through deliverResult. The list entry that is the adapter's current-user marker comes
 * back as a null extra. The active user's id arrives in the arguments and marks the checked row.
 * Tapping a row delivers the result and pops the fragment, while the options and context menus
 * open TicketUserEditFragment or remove a user. Loading starts in onResume and is cancelled in
 * onPause, and a data set observer keeps the progress bar in step with the adapter's loading state
 * until onDestroyView removes it.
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

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.tickeos.mobile.android.R;


import java.util.ArrayList;

public class TicketUserFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, TicketUserListAdapter.SelectionListener {

    /**
     * Arguments key for the id of the checked user. When it is absent, onActivityResult reads -1
     * and onCreateView reads getLong's default of 0.
     */
    private static final String ARG_TICKETUSER_ID = 
            TicketUserFragment.class.getName() + ".TICKETUSER_ID";
    /**
     * Extra key under which the chosen TicketUser, or null for the current-user marker, is
     * delivered to the caller.
     */
    public static final String EXTRA_TICKETUSER = 
                        TicketUserFragment.class.getName() +
                        ".TICKETUSER";

    /**
     * Created only on the first onCreateView and kept while the fragment lives, so loaded users
     * survive view recreation.
     */
    private TicketUserListAdapter adapter;
    /**
     * Set while a view exists; onDestroyView unregisters it from the adapter and clears it to
     * null.
     */
    private DataSetObserver dataSetObserver;

    public TicketUserFragment() {
        // Required empty public constructor
    }

    /**
     * Stores activeId in the arguments so it survives fragment recreation and can be compared with
     * users returned from the editor.
     */
    public TicketUserFragment(long activeId) {

        Bundle args = new Bundle();
        args.putLong(ARG_TICKETUSER_ID, activeId);

        setArguments(args);
    }

    private void openDetailFragment(TicketUser user) {

        // The add action calls this with a null user; the edit paths pass the pressed row's user.
        Fragment detailFragment = new TicketUserEditFragment(user);

        // Request code 24 routes the editor's result back to onActivityResult, which checks for
        // the same number.
        detailFragment
                .setTargetFragment(this, 24);

        // The editor gets this fragment's tag plus ".DETAIL" as its own tag.
        getEosFragmentManager().showFragment(detailFragment, null, 0, null,
                true, getTag() + ".DETAIL", -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 24) {
            if (resultCode==Activity.RESULT_OK) {
                TicketUser user = data
                        .getParcelableExtra(TicketUserEditFragment.ticketUserKey);

                if (user != null) {
                    // Only an edit of the checked user is forwarded to the caller; edits of any
                    // other user just return to the list. A missing argument reads as -1 here.
                    if (user.getId() == this.getArguments().getLong(ARG_TICKETUSER_ID, -1)) {
                        Intent intent = new Intent();

                        intent.putExtra(EXTRA_TICKETUSER, user);

                        deliverResult(Activity.RESULT_OK, intent);
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The edit item opens the editor; every other item id falls into the else branch and removes
     * the user at the pressed position. Both branches end by returning the superclass result.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // is edit?
        if(item.getItemId() == R.id.tickeos_action_edit) {
            // get info about the list item
            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            // get element on pos in list
            TicketUser user = adapter.getUserAt(info.position);

            if(user != null) {
                openDetailFragment(user);
            }
        } else {
            // get info about the list item
            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            // get element on pos in list
            TicketUser user = adapter.getUserAt(info.position);

            if(user != null) {
                adapter.removeUser(user);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The menu is inflated only for the user list and only for positions where the adapter
        // returns a user, so rows without one get no context menu.
        if(v.getId() == R.id.listview_ticket_user) {
            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) menuInfo;

            TicketUser user = adapter.getUserAt(info.position);

            if(user != null) {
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
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.tickeos_fragment_ticketuserlist, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.listview_ticket_user);

        // Set the progressbar frame
        mProgressbarHorizontal = (RelativeLayout)rootView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView)rootView.findViewById(R.id.progressbar_text);

        if(adapter == null) {
            adapter = new TicketUserListAdapter(getActivity(), new ArrayList<Object>());
        }

        // Applied again on every view creation, so the checked row follows the argument id even
        // when the adapter is reused.
        adapter.setCheckedUserId(getArguments().getLong(ARG_TICKETUSER_ID));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        registerForContextMenu(listView);

        // The adapter is kept across view recreations, so the observer added here is removed
        // again in onDestroyView.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Passes the adapter's own loading flag, so the bar hides as soon as a change
                // arrives after loading ends.
                updateProgressBar(adapter.isLoading(), "");
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);

        // Routes edit requests from the adapter to onEditRequested.
        adapter.setSelectionListener(this);

        // initialize the fragment
        getNavigationController().refresh();

        // set up the dashboard title
        getNavigationController().setTitle(R.string.tickeos_title_ticketuser);

        return rootView;
    }

    public void onEditRequested(TicketUser user) {
        openDetailFragment(user);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        Intent intent = new Intent();

        // The marker is compared by identity; any other object is cast to TicketUser.
        Object object = adapter.getItem(position);

        TicketUser user = null;

        // was it an entry or the special current-user marker
        if(object != TicketUserListAdapter.currentUserMarker) {
            user = (TicketUser)object;
        }

        // Stays null when the marker row was tapped.
        intent.putExtra(EXTRA_TICKETUSER, user);

        // The result is sent before the fragment leaves the back stack.
        deliverResult(Activity.RESULT_OK, intent);
        getEosFragmentManager().popBackStack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get selected menu id
        int itemId = item.getItemId();

        // perform action for selected ID:

        if (itemId == R.id.action_add_ticketuser) {
            openDetailFragment(null);

            // success
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pairs with onResume: the load is cancelled here and restarted there, and the bar is
        // hidden while the fragment is paused.
        adapter.cancelLoading();

        updateProgressBar(false, "");

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // start/restart the load operation
        adapter.loadUsers();
        // Shown at once; the data set observer hides it when the adapter reports it is no longer
        // loading.
        updateProgressBar(true, "");
    }

    @Override
    public void onDestroyView() {
        if (dataSetObserver != null) {
            // The adapter outlives the view, so without this each recreated view would add one
            // more observer to it.
            adapter.unregisterDataSetObserver(dataSetObserver);
            dataSetObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }
}
