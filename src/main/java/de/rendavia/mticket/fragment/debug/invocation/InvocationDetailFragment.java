/*
 * Shows one stored invocation record as plain text and lets the user send that text through an
 * ACTION_SEND chooser. The record travels in the fragment's arguments Bundle: the one-argument
 * constructor puts it there, and onCreate reads it back before onCreateView renders it. The same
 * appendTo output is built twice, once for the screen and once again on each send click.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.helper.AppVersionHelper;
import de.rendavia.mticket.peer.invocation.InvocationRecord;
import de.tickeos.mobile.android.R;

import app.talnolor.StringBuilderFactory;

public class InvocationDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the parcelable record, used both by the constructor when writing it and by
     * onCreate when reading it.
     */
    private static final String INVOCATION_ARG = StringBuilderFactory.serializeToString(InvocationDetailFragment.class, ".INVOCATION");

    private InvocationRecord invocation;


    /**
     * Empty constructor, which Android uses when it re-creates the fragment; the record then comes
     * from the restored arguments.
     */
    public InvocationDetailFragment() {
    }

    public InvocationDetailFragment(final InvocationRecord invocation) {
        final Bundle args = new Bundle();
        // The record is kept in the arguments rather than in a field, so it survives the fragment
        // being destroyed and re-created.
        args.putParcelable(INVOCATION_ARG, invocation);
        setArguments(args);
    }


    // *********************************************************************************************
    // MARK: BaseFragment

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
        // nothing to do here
    }


    // *********************************************************************************************
    // MARK: events

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which dereferences this field without a null check.
        this.invocation = getArguments().getParcelable(INVOCATION_ARG);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tickeos_fragment_invocation, container, false);

        final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // This fragment is the click handler, so onClick only ever serves the send button.
        view.findViewById(R.id.btn_send).setOnClickListener(this);

        final StringBuilder sb = new StringBuilder();
        this.invocation.appendTo(sb, 1);

        tvContent.setText(sb);

        return view;
    }

    @Override
    public void onClick(final View v) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        final String title = AppVersionHelper.getAppTitle(getActivity());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title + " log");

        final StringBuilder sb = new StringBuilder();
        // The text is rebuilt from the record rather than read from the TextView, so the mail body
        // matches the displayed content exactly.
        this.invocation.appendTo(sb, 1);

        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // The message/rfc822 type steers the chooser towards mail apps. The subject is the app
        // title followed by " log".
        sendIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.btn_send)));
    }
}
