/*
 * Shows one Invocation as formatted text and lets the user send that same text as an email. The
 * constructor stores the Invocation as a parcelable argument, and onCreate reads it back. Both
 * onCreateView and the send button's click handler render it with appendTo(builder, 1).
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.CartHelper;
import de.rendavia.mticket.debug.invocation.Invocation;
import de.tickeos.mobile.android.R;

/**
 * A fragment for displaying the details of an invocation.
 */
public class InvocationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The key is prefixed with the class name so it stays distinct from other argument keys in the
     * bundle.
     */
    private static final String ARG_INVOCATION = InvocationFragment.class.getName() + ".INVOCATION";

    private Invocation invocation;

    /**
     * Android re-creates fragments through the no-argument constructor and restores the argument
     * bundle saved earlier.
     */
    public InvocationFragment() {
    }

    public InvocationFragment(Invocation invocation) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_INVOCATION, invocation);
        setArguments(arguments);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments rather than a constructor field lets the invocation survive
        // re-creation.
        invocation = getArguments().getParcelable(ARG_INVOCATION);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tickeos_fragment_invocation, container, false);

        TextView contentTextView = (TextView) view.findViewById(R.id.tv_content);
        view.findViewById(R.id.btn_send).setOnClickListener(this);

        StringBuilder builder = new StringBuilder();
        invocation.appendTo(builder, 1);

        contentTextView.setText(builder);

        return view;
    }

    @Override
    public void onClick(View v) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, CartHelper.getAppName((Context) getActivity()) + " log");

        StringBuilder builder = new StringBuilder();
        invocation.appendTo(builder, 1);

        emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        // The message/rfc822 type steers the chooser toward email apps.
        emailIntent.setType("message/rfc822");

        startActivity(Intent.createChooser(emailIntent, getString(R.string.btn_send)));
    }

}
