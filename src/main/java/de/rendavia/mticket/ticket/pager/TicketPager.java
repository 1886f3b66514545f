/*
 * Hosts a ViewPager of ticket pages with a circle page indicator, and wires up page tracking,
 * beacon inspection updates and a periodic barcode refresh. setTicketData must be called after
 * construction: it sets the background, creates or refreshes the adapter, configures the indicator
 * and reports the first page. Gaining window focus starts a timer whose task posts a new barcode
 * image to the adapter on the UI thread, and losing focus stops it. Detaching stops the timer,
 * removes the adapter and unregisters from the inspector. The inspector is looked up once at
 * inflation, only when the backend enables it and coarse location is granted.
 */
package de.rendavia.mticket.ticket.pager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.beacon.TicketInspector;
import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.ColorContent;
import de.rendavia.mticket.model.ticket.GradientColorContent;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.model.ticket.TicketEntry;
import de.rendavia.mticket.model.ticket.TicketHeaderBorders;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.secureticketing.SecureTicketingManager;
import de.rendavia.mticket.view.pageindicator.TickeosCirclePageIndicator;
import de.tickeos.mobile.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View showing the pages of a ticket with a page indicator.
 *
 */
public class TicketPager extends RelativeLayout {

    private ViewPager viewPager;

    private TicketPagerAdapter adapter;

    private TickeosCirclePageIndicator pageIndicator;

    private TicketInspector beaconManager;

    private Activity activity;

    private Ticket ticket;

    /**
     * Task currently scheduled on timer; replaced on each focus gain and null while nothing is
     * scheduled.
     */
    private AztecImageTask aztecTask;

    private Timer timer;

    private PageTrackingListener pageListener;

    /**
     * Only read when setTicketData first creates the adapter, so it must be set before that call
     * to take effect.
     */
    private OnClickListener clickListener;

    public TicketPager(Context context) {
        super(context);
        initViews();
    }

    public TicketPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sets the Data for the TicketPager
     *
     * @param activity    the activity it is running in
     * @param ticket      the ticket to show
     * @param ticketMeta  the ticketmeta for the given ticket
     * @param color_code  the color code inserted into the ticket pages
     */
    public void setTicketData(Activity activity, Ticket ticket, BaseTicketMeta ticketMeta, String color_code) {
        this.activity = activity;
        this.ticket = ticket;
        final TicketEntry template = ticket.getParsedTemplate();

        // load ticket background, falling back to a plain pixel
        final View pagerView = viewPager;
        // Starts from the bundled fallback drawable, so the pager gets that background when the
        // ticket has no image or decoding throws.
        BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.fallback_pixel);
        if (null != template.getContent() && null != template.getContent().getBackgroundImage()) {
            ByteArrayInputStream bais;
            try {
                // The background image is stored as Base64 text; any exception while decoding
                // lands in the catch and keeps the fallback.
                bais = new ByteArrayInputStream(Base64.decode(
                                template.getContent().getBackgroundImage(),
                                Base64.DEFAULT));
                Bitmap bitmap = BitmapFactory.decodeStream(bais);
                bg = new BitmapDrawable(getResources(), bitmap);
                bais.close();
            } catch (Exception e) {
                LogCat.stackTrace("TicketPager", e);
            }
        }
        pagerView.setBackground(bg);

        // The adapter is made only on the first call. Later calls keep its original meta, template
        // and color code and just reload its live pages.
        if (null == adapter) {
            this.adapter = new TicketPagerAdapter(activity, ticketMeta, template, color_code);
            adapter.setClickListener(clickListener);
            viewPager.setAdapter(adapter);
            // Registering the adapter lets beacon inspection events re-render pages with the
            // inspection color and security code.
            if (beaconManager != null) {
                beaconManager.registerListener(activity, adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }


        // Built after the adapter exists so the page count it uses for event names is known.
        this.pageListener = new PageTrackingListener(this.activity, adapter.getCount());

        pageIndicator.setOnPageChangeListener(pageListener);

        // The indicator is shown only for more than one page; a single-page ticket hides it.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            pageIndicator.setViewPager(viewPager);
            // indicator color from the background of the ticket state's header
            int color = Color.BLACK;
            // The header must be a TicketHeaderLayout; its warn time picks the ticket state whose
            // header styling gives the indicator color.
            TicketHeaderLayout headerLayout = (TicketHeaderLayout) template.getContent().getHeader();
            TicketHeaderBorders ht =
                    ticketMeta.getTicketState(getContext(), headerLayout.getWarnTime()).getTicketDetail(headerLayout);
            // A plain color background gives its color, a gradient gives its first color, and any
            // other background leaves black.
            if (ht.getBackground() instanceof ColorContent) {
                ColorContent cc = (ColorContent) ht.getBackground();
                color = GraphicUtils.parseColor(cc.getColor());
            }
            if (ht.getBackground() instanceof GradientColorContent) {
                GradientColorContent cc = (GradientColorContent) ht.getBackground();
                color = GraphicUtils.parseColor((String) cc.getColors().get(0));
            }
            pageIndicator.setFillColor(color);
        } else {
            pageIndicator.setVisibility(GONE);
        }

        // Reports the first page as viewed, since no page change happens for it when the pager is
        // set up.
        pageListener.onPageSelected(0);
    }

    public void setPageClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onDetachedFromWindow() {
        // stop the aztec image timer
        cancelTasks();
        // detach the adapter from the pager
        if (viewPager != null) {
            // Removing the adapter makes the ViewPager destroy its current items, which removes
            // and destroys their WebViews through destroyItem.
            viewPager.setAdapter(null);
        }
        if (beaconManager != null) {
            beaconManager.unregisterListener(getContext(), adapter);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The barcode refresh runs only when the active backend has secure ticketing enabled.
        if (BackendRegistry.getActiveBackend().isSecureTicketingEnabled()) {
            if (hasWindowFocus) {
                // Any earlier timer is cancelled first, so repeated focus gains never leave two
                // timers running.
                if (timer != null || aztecTask != null) {
                    cancelTasks();
                }
                timer = new Timer();
                aztecTask = new AztecImageTask(activity, ticket);
                // Runs the task at once and then every 10000 ms (10 s) at a fixed rate on the
                // timer's own thread.
                timer.scheduleAtFixedRate(aztecTask, 0, 10000);
            } else {
                cancelTasks();
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Timer job that builds a 300 by 300 ARGB bitmap, compresses it to PNG at quality 100 and
     * Base64-encodes it. It then hands that text to the adapter on the UI thread. An exception is
     * printed and ends only the current run; the timer keeps firing later runs.
     */
    public class AztecImageTask extends TimerTask {
        private Activity activity;
        private Ticket ticket;


        private AztecImageTask(Activity activity, Ticket ticket) {
            this.activity = activity;
            this.ticket = ticket;
        }

        @Override
        public void run() {
            try {
                Thread currentThread = Thread.currentThread();
                currentThread.setName("UpdateAztecImageTask");
                currentThread.setPriority(10);
                SecureTicketingManager.getInstance(getContext());
                Base64.decode(ticket.getAztecContent(), Base64.DEFAULT);
                Bitmap scaledAztecBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledAztecBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                final String encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                // The adapter reloads WebViews when given a barcode, which must happen on the UI
                // thread, not the timer thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.setAztecBarcode(encoded);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels and nulls the task and the timer; fields that are already null are skipped, so
     * repeated calls do nothing extra.
     */
    private void cancelTasks() {
        // aztec image creation
        if (aztecTask != null) {
            aztecTask.cancel();
            aztecTask = null;
        }

        // finish timer
        if (timer != null) {
            timer.cancel();
            // Purge drops cancelled tasks from the timer's queue before the reference is released.
            timer.purge();
            timer = null;
        }
    }


    /*
     * initializes the subviews
     */
    private void initViews() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the pager layout directly into this RelativeLayout, so the two child views can
        // be found on it next.
        li.inflate(R.layout.tickeos_ticket_pager, this, true);
        viewPager = (ViewPager) this.findViewById(R.id.tickeos_ticket_view_pager);
        pageIndicator = (TickeosCirclePageIndicator) this.findViewById(R.id.tickeos_ticket_page_indicator);

        // listen for ticket inspections when enabled and the location
        // permission is granted
        if (BackendRegistry.getActiveBackend().isBeaconInspectionEnabled() &&
                ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Without the backend flag or the permission, beaconManager stays null and every
            // inspector call in this class is skipped.
            this.beaconManager = TicketInspector.getInstance();
        }
    }


}
