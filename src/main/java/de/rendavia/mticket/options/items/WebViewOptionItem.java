/*
 * Shows the inherited url inside the app as an information web screen with a localized headline;
 * its licence check always passes.
 */
package de.rendavia.mticket.options.items;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.fragment.web.information.InformationWebFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.tickeos.mobile.android.R;

public class WebViewOptionItem extends BaseOptionItemUrl {
    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return true;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // Resources come from the activity, so the headline follows that activity's configuration.
        // Without that activity type, including when no activity is attached, it throws
        // IllegalStateException.
        if (activity instanceof TickeosActivity) {
            final TickeosActivity tickeosActivity = (TickeosActivity) activity;

            final Resources res = tickeosActivity.getResources();
            final String headline = res.getString(R.string.headline_information);
            // The url goes through UriHelper.formatUrl first; the raw field is not passed on.
            final String formattedUrl = UriHelper.formatUrl(url);

            // The constructor takes two true flags along with the url and headline; their meaning
            // is defined by InformationWebFragment.
            final InformationWebFragment informationFragment = new InformationWebFragment(formattedUrl, headline, true, true);
            tickeosActivity.getEosFragmentManager().showFragment(
                    informationFragment,
                    null,
                    0,
                    null,
                    true,
                    "ViewInformationFragment",
                    -1
            );
        } else {
            throw new IllegalStateException("Couldn't perform Action without TickeosActivity");
        }
    }
}
