/*
 * Clickable span that keeps the URLSpan it replaced. When tapped, it opens that link's URL in a
 * new InformationWebFragment, shown through the activity's fragment manager.
 */
package de.rendavia.mticket.helper;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.fragment.web.information.InformationWebFragment;

class UrlClickSpan extends ClickableSpan {

  public final URLSpan urlSpan;
  public final TickeosActivity activity;

  public UrlClickSpan(final URLSpan urlSpan, final TickeosActivity activity) {
    super();
    this.urlSpan = urlSpan;
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    // The URL is read from the wrapped span only at click time.
    final String url = urlSpan.getURL();
    final InformationWebFragment fragment = new InformationWebFragment(url, "", true, true);
    activity.getEosFragmentManager().showFragment(
        fragment,
        null,
        0,
        null,
        true,
        "BaseWebFragment",
        -1);
  }
}
