/*
 * Supplies one WebView per ticket page to the ViewPager, filling each page's HTML template with
 * CSS, barcode, return-trip dates, security code and color code. Created WebViews are kept by
 * position so notifyDataSetChanged can reload every live page in place, and destroyItem drops them
 * again. The generated CSS is cached and rebuilt after each notifyDataSetChanged. That runs when a
 * beacon inspection starts or ends, or a new barcode arrives. Inspection callbacks move their work
 * onto the UI thread before touching state.
 */
package de.rendavia.mticket.ticket.pager;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.PagerAdapter;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.beacon.Beacon;
import de.rendavia.mticket.beacon.BeaconColors;
import de.rendavia.mticket.beacon.TicketInspectionListener;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.DateFormatConverter;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketEntry;

import java.util.Date;
import java.util.Locale;

public class TicketPagerAdapter extends PagerAdapter implements TicketInspectionListener {

    /**
     * Live page WebViews keyed by page position, filled by instantiateItem and emptied by
     * destroyItem.
     */
    private final SparseArray<WebView> webViews = new SparseArray<WebView>(3);

    /**
     * Ten density-independent pixels in screen pixels, truncated; at density 2.0 this is 20 px.
     */
    private final int touchSlop;

    private Activity ctx;

    private TicketEntry entry;

    private BaseTicketMeta meta;

    /**
     * Beacon of the running inspection, or null when none; it drives the beacon CSS colors and the
     * security code.
     */
    private Beacon inspection = null;

    /**
     * Combined CSS shared by all pages; null means the next page build regenerates it.
     */
    private String cachedCss = null;

    private String colorCode;

    private OnClickListener clickListener;

    /**
     * Base64 PNG from the pager's refresh task; null until the first run completes.
     */
    private String aztecBarcode;

    public TicketPagerAdapter(Activity context, BaseTicketMeta meta, TicketEntry entry, String colorCode) {
        super();
        this.ctx = context;
        this.meta = meta;
        this.entry = entry;
        this.colorCode = colorCode;

        touchSlop = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final WebView webView = (WebView) object;
        container.removeView(webView);
        // Dropping the entry stops notifyDataSetChanged from reloading a destroyed view.
        webViews.remove(position);
        webView.destroy();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the WebView itself, so identity is the whole check.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.entry.getContent().getPages().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position > this.entry.getContent().getPages().size()) {
            LogCat.e("TicketPagerAdapter", "instantiateItem postion " + position + "does not exists.");
            return null;
        }

        // create a WebView for TicketContent.
        final WebView webView = new WebView(this.ctx.getApplicationContext());
        webView.setAlpha(1f);

        // JavaScript only for ipsi and vdv tickets
        if ("ipsi".equals(this.entry.getContent().getType()) || "vdv".equals(
            this.entry.getContent().getType())) {
            // Only these two ticket types get JavaScript; every other type renders with it off.
            webView.getSettings().setJavaScriptEnabled(true);
        }

        webView.loadDataWithBaseURL("http://ignore", buildPageHtml(position),
                                    "text/html", "utf-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Each page gets its own tap listener bound to this adapter and WebView.
        webView.setOnTouchListener(new TapClickListener(this, webView));

        container.addView(webView);
        webViews.put(position, webView);
        return webView;
    }

    @Override
    public void notifyDataSetChanged() {
        // reset css for all pages
        this.cachedCss = null;

        // refresh all pages
        final int len = webViews.size();
        for (int i = 0; i < len; i++) {
            final WebView webView = webViews.valueAt(i);
            final int position = webViews.keyAt(i);

            if (webView != null) {
                webView.loadDataWithBaseURL("http://ignore", buildPageHtml(position),
                                            "text/html", "utf-8", null);
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // The base call informs the ViewPager and its observers after the pages are reloaded.
        super.notifyDataSetChanged();
    }

    @Override
    public void onTicketInspectionFinished() {
        this.ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the inspection removes the beacon colors and blanks the security code
                // on the next render.
                inspection = null;
                TicketPagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onTicketInspectionInProgress(final Beacon inspection) {
        // Like onTicketInspectionFinished, this posts its work to the UI thread, since the
        // callback may come from outside it.
        this.ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TicketPagerAdapter.this.inspection = inspection;
                TicketPagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private String buildPageHtml(int page) {

        // The page template from the entry; each placeholder in braces is replaced below.
        String html = (String) entry.getContent().getPages().get(page);
        BaseTicketMeta meta = this.meta;
        TicketEntry template = this.entry;

        // css only needs to be generated once
        if (null == this.cachedCss) {
            final StringBuilder css = new StringBuilder();

            // animation css for ipsi tickets
            if ("ipsi".equals(template.getContent().getType())) {
                // Every %f becomes the logo width, so a width of 120 gives width 120px and
                // margin-left -120px, sliding the logo across and back over 4 s.
                css.append(
                    "img.ipsi_animation { width: %fpx; position: relative; -webkit-animation-name: animation; animation-name: animation; -webkit-animation-iteration-count: infinite; animation-iteration-count: infinite; -webkit-animation-duration: 4s; animation-duration: 4s; } @-webkit-keyframes animation { 0% {left: 0px; top: 0px;} 50% {left: 100%; top: 0px; margin-left:-%fpx;} 100% {left: 0px; top: 0px;} } @keyframes animation { 0% {left: 0px; top: 0px;} 50% {left: 100%; top: 0px; margin-left:-%fpx;} 100% {left: 0px; top: 0px;} }"
                        .replace("%f", template.getContent().getLogoWidth()));
            }

            // setup css
            // global css first
            css.append(template.getContent().getStyle("global"));
            // append state css
            int state = template.getContent().getHeader().getWarnTime();
            meta.getTicketState(ctx, state);
            // The ticket state's status text is used as the key for the state-specific style
            // block.
            String state_css = meta.getTicketState(ctx, state).getStatusText();
            css.append("\n\n");
            css.append(template.getContent().getStyle(state_css));
            // append if we are during an inspection
            if (inspection != null) {
                // The beacon's major value picks the color; when there is no color, no beacon CSS
                // is added.
                String color = BeaconColors.getColor(inspection.getMajor());
                if (color != null) {
                    css.append("\n\n");
                    css.append(".beacon { background-color: ");
                    css.append(color);
                    css.append("; }");
                    css.append("\n\n");
                    css.append(".beacon_text { color: ");
                    css.append(color);
                    css.append("; }");
                }
            }

            this.cachedCss = css.toString();
        }
        // Every page shares the same cached CSS, so pages built before a data change keep the old
        // CSS until reloaded.
        html = html.replace("{css}", cachedCss);

        // replace aztec code if required
        if (this.entry.getContent().getImages().containsKey("aztec_barcode")) {

            // with secure ticketing, use the generated barcode once it is available
            if (BackendRegistry.getActiveBackend().isSecureTicketingEnabled()) {
                // Until the first barcode arrives, the placeholder stays in the page;
                // setAztecBarcode later triggers a reload.
                if (aztecBarcode != null) {
                    html = html.replace("{aztec_barcode}", aztecBarcode);
                }
            } else {
                // Without secure ticketing, the stored image text goes into the page.
                CharSequence text = (CharSequence) this.entry.getContent().getImages().get("aztec_barcode");
                html = html.replace("{aztec_barcode}", text);
            }
        }

        final Locale locale = Locale.getDefault();
        // Each return-trip date is formatted as day.month.year hour:minute in the default locale;
        // if a date is missing, its placeholder stays.
        if (meta.getReturnTripValidityBegin() != null) {
            final Date validityBegin = meta.getReturnTripValidityBegin();
            String formattedReturnTripBegin = DateFormatConverter.toSimpleDateFormat(
                "dd.MM.yyyy HH:mm", locale).format(validityBegin);
            html = html.replace("{activation_begin}", formattedReturnTripBegin);
        }
        if (meta.getReturnTripValidityEnd() != null) {
            final Date validityEnd = this.meta.getReturnTripValidityEnd();
            String formattedReturnTripEnd = DateFormatConverter.toSimpleDateFormat(
                "dd.MM.yyyy HH:mm", locale).format(validityEnd);
            html = html.replace("{activation_end}", formattedReturnTripEnd);
        }
        // The beacon's minor value becomes the security code; with no inspection the placeholder
        // is emptied.
        if (inspection != null) {
            CharSequence secCode = String.valueOf(inspection.getMinor());
            html = html.replace("{SECURITY_CODE}", secCode);
        } else {
            html = html.replace("{SECURITY_CODE}", "");
        }
        if (colorCode == null) {
            // Fallback color used when the pager passed no color code.
            CharSequence text = "#7b7c7c";
            html = html.replace("{color_code}", text);
        } else {
            html = html.replace("{color_code}", colorCode);
        }
        return html;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OnClickListener getClickListener() {
        return this.clickListener;
    }

    public void setAztecBarcode(String barcode) {
        this.aztecBarcode = barcode;
        // Reloads all live pages so the new barcode replaces the placeholder.
        notifyDataSetChanged();
    }


}
