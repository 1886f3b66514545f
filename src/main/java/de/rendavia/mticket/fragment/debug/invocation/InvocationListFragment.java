/*
 * Shows all stored invocation records in a list and opens a detail screen for the record that is
 * tapped. onCreateView hands an empty list to InvocationListAdapter, whose constructor loads the
 * records from the store. onItemClick reads the tapped record back from the adapter and pushes an
 * InvocationDetailFragment for it through the app's fragment manager.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.peer.invocation.InvocationRecord;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;

public class InvocationListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tickeos_fragment_list_shadowed, container, false);

        final ListView listView = (ListView) view.findViewById(R.id.listview);

        // Starts empty and is filled inside the adapter's constructor, which shares this same
        // list.
        final ArrayList<InvocationRecord> entries = new ArrayList<>();
        final InvocationListAdapter adapter = new InvocationListAdapter(
                getActivity(), R.layout.tickeos_row_invocation, entries);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }


    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
        // nothing to do here
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Adapter adapter = parent.getAdapter();

        // No header views are added to the list, so position indexes the adapter directly and the
        // item is always an InvocationRecord.
        final InvocationRecord invocation = (InvocationRecord) adapter.getItem(position);

        this.getEosFragmentManager().showFragment(new InvocationDetailFragment(invocation), null);
    }

}
