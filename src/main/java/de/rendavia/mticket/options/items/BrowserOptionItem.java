/*
 * Option entry that opens its url in an external viewer through an ACTION_VIEW intent, and is
 * available on every backend.
 */
package de.rendavia.mticket.options.items;

import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.options.BaseOptionFragment;

public class BrowserOptionItem extends BaseOptionItemUrl {


    @Override
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        return true;
    }

    @Override
    public void onAction(BaseOptionFragment optionFragment) {
        // url comes from BaseOptionItemUrl and passes through UriHelper.formatUrl before parsing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UriHelper.formatUrl(url)));
        optionFragment.startActivity(intent);
    }
}
