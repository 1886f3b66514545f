/*
 * Shows one stored ticket, loaded in two asynchronous steps: onCreate starts a dashboard task for
 * the ticket metadata, onTicketLoaded(BaseTicketMeta) then starts TicketLoadTask for the ticket
 * row, and onTicketLoaded(Ticket) checks signatures, picks a layout and builds the views.
 * updateTicketViews redraws the header, the pager and the return-trip button from the shared
 * fields ticketMeta, ticket and ticketWrapper, so it must not run before both loads have finished.
 * scheduleRefresh posts a redraw for just after the current ticket state ends and reschedules
 * itself from there, while window focus changes start or cancel that timer. Screen brightness
 * follows the backend: either forced to full while resumed, or toggled by tapping a ticket page.
 */
package de.rendavia.mticket.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.dashboard.TicketLoadedCallback;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.crypto.Crypto;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.helper.SignatureVerifier;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.model.ticket.TicketEntry;
import de.rendavia.mticket.model.ticket.TicketHeaderData;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.ValidityDate;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.network.StreamUtils;
import de.rendavia.mticket.peer.ticket.TicketDeleteListener;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.ticket.header.TicketHeaderFactory;
import de.rendavia.mticket.ticket.header.TicketHeaderView;
import de.rendavia.mticket.ticket.pager.TicketPager;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for displaying a single ticket
 */
public class TickeosTicketActivity
    extends
        AppCompatActivity
    implements

        View.OnClickListener,

        TicketLoadedCallback,
        TicketDeleteListener,

        TicketLoadedListener {

    private static SimpleDateFormat iso8601Parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY);

    /**
     * Taken from the "ticket" intent extra; it keys the metadata lookup and is also passed as the
     * purchase id for the ticket row lookup.
     */
    private String ticketId;
    private BaseTicketMeta ticketMeta;
    private Ticket ticket;
    /**
     * Parsed template of the ticket; it or its content may be null, in which case the plain layout
     * is used and the state-dependent controls are skipped.
     */
    private TicketEntry ticketWrapper;
    private TicketPager ticketPager;
    /**
     * Handler and runnable of the pending state-end refresh; both are replaced on every schedule,
     * and the handler is nulled when the window loses focus.
     */
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    /**
     * End of the current ticket state plus 500 ms; onStart compares it with server time to redraw
     * a state change that passed while the activity was stopped.
     */
    private Date refreshTime;
    /**
     * Second load step, for the ticket row; isLoading keeps a second load from starting while one
     * is running.
     */
    private TicketLoadTask ticketLoadTask;
    private ViewGroup headerContainer;
    private ViewGroup navigationGroup;
    private Button activationButton;
    /**
     * First load step, for the metadata; ticketMeta stays null until it finishes, so onResume
     * skips the expiry check while it runs.
     */
    private de.rendavia.mticket.buyticket.dashboard.TicketLoadTask metaLoadTask;
    
    /**
     * Needs ticketMeta to be set; shows a notice only for an expired template, and since it is not
     * cancelable its single button is the only way out, closing the activity.
     */
    private void showExpiredDialog() {
        if (ticketMeta.isTemplateExpired()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.ticket_expired).setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Requires ticketMeta, ticketWrapper, ticketPager and activationButton to be set, which first
     * happens in onTicketLoaded(Ticket).
     */
    private void updateTicketViews() {
        // The chosen layout may have no header; a TicketHeaderView is updated in place, while any
        // other container is emptied and gets a freshly built header.
        if (headerContainer != null) {
            if (headerContainer instanceof TicketHeaderView) {
                ((TicketHeaderView) headerContainer).setTicket(ticketMeta, ticketWrapper);
            } else {
                headerContainer.removeAllViews();
                headerContainer.addView(TicketHeaderFactory.INSTANCE.createHeader(this, ticketMeta, ticketWrapper));
            }
        }
        // The pager gets new data even without parsed content; the week color passed in may be
        // null.
        ticketPager.setTicketData(this, ticket, ticketMeta, getTicketColor());
        // Without parsed content there is no warn time to compute a state from, so the activation
        // controls keep their current visibility.
        if (ticketWrapper == null || ticketWrapper.getContent() == null) {
            return;
        }
        TicketState state = ticketMeta.getTicketState(this, ticketWrapper.getContent().getHeader().getWarnTime());
        // When the state matches the metadata, the return-trip button is labeled from the
        // activation data and routed to onClick; otherwise the navigation group is hidden if the
        // layout has one.
        if (state.matchesMeta(ticketMeta)) {
            activationButton.setText(ticketMeta.getActivation().getReturnTrip().getButtonText());
            activationButton.setOnClickListener(this);
            navigationGroup.setVisibility(View.VISIBLE);
        } else if (navigationGroup != null) {
            navigationGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the encrypted template color file and returns the color for the current week, if any.
     */
    private String getTicketColor() {
        // Returns null when the color file is missing, when the parsed list is null, or when no
        // entry matches the current year and week.
        String color = null;

        ArrayList<ValidityDate> ticketList = null;
        InputStream ticketColorFileStream = null;
        try {
            ticketColorFileStream = new FileInputStream(TicketSyncService.getTicketTemplateColorFile(this));
        } catch (FileNotFoundException e) {
        }

        // The file goes through AES decryption with the built key, then gunzip to JSON text, then
        // Gson into a list of ValidityDate.
        if (ticketColorFileStream != null) {
            byte[] encryptedData = StreamUtils.readBytes(ticketColorFileStream);
            byte[] clearData = Crypto.aesDecrypt(encryptedData, Crypto.buildAesKey());

            String jsonData = null;
            try {
                jsonData = Crypto.gunzip(clearData);

                ticketColorFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Type type = new TicketListTypeToken(this).getType();
            // If gunzip threw, jsonData is still null; Gson returns null for null input and the
            // lookup loop below is skipped.
            ticketList = GsonProvider.getGson().fromJson(jsonData, type);

            Calendar cal = Calendar.getInstance(Locale.GERMAN);

            // The week comes from server time rather than the device clock.
            cal.setTimeInMillis(ServerTimeManager.getServerTimeMillis());
            // Calendar.SUNDAY + 1 is Calendar.MONDAY, so weeks start on Monday.
            cal.setFirstDayOfWeek(Calendar.SUNDAY + 1);
            int year = cal.get(Calendar.YEAR);
            int week = cal.get(Calendar.WEEK_OF_YEAR);
            // Align the year with the week: late December can be week 1 and early January week 52/53.
            if (week == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                year++;
            } else if (week >= 52 && cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                year--;
            }

            if (ticketList != null) {
                for (ValidityDate entry : ticketList) {
                    // The first entry matching both year and week wins; later duplicates are
                    // ignored.
                    if (entry.getYear() == year && entry.getWeek() == week) {
                        color = entry.getColor();
                        break;
                    }
                }
            }
        }

        return color;
    }

    @Override
    public void onClick(View view) {
        // Ticket page taps arrive here as WebView clicks through setPageClickListener; if the
        // backend does not force brightness, each tap switches between full brightness (1) and the
        // system setting (-1).
        if (view instanceof WebView) {
            if (!BackendRegistry.getActiveBackend().isSystemBrightnessControlled()) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                if (layoutParams.screenBrightness > 0) {
                    layoutParams.screenBrightness = -1;
                } else {
                    layoutParams.screenBrightness = 1;
                }
                getWindow().setAttributes(layoutParams);
            }
            return;
        }
        // The activation button schedules the return-trip validity starting from the current
        // server date.
        if (view.getId() == R.id.btn_activation) {
            TicketStorageHelper.scheduleReturnTripValidity(this, this, ticketMeta, ServerTimeManager.getServerDate());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Library setup and theme come before super.onCreate so the theme is in place when the
        // window's views are created.
        TickeosLibraryInternal.initialize(this);
        setTheme(EosViewUtils.getThemeResId((Context) this));

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle extras = getIntent().getExtras();
        // A missing ticket extra fails fast, because every later lookup depends on this id.
        if (!extras.containsKey("ticket")) {
            throw new RuntimeException("No ticket_id found. You have to provide this argument here.");
        }

        this.ticketId = extras.getString("ticket");

        de.rendavia.mticket.buyticket.dashboard.TicketLoadTask mtaskLocal = this.metaLoadTask;
        // Starts the metadata load only if none is already running; with a null application
        // context nothing is loaded and no layout is ever set.
        if (mtaskLocal == null || !mtaskLocal.isLoading()) {
            if (getApplicationContext() != null) {
                this.metaLoadTask = new de.rendavia.mticket.buyticket.dashboard.TicketLoadTask(this, getApplicationContext(), this.ticketId);
                this.metaLoadTask.execute(new Void[0]);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        // External entitlements get no menu; returning false keeps it from being shown.
        if (ticketMeta.isExternalEntitlement()) {
            return false;
        }

        getMenuInflater().inflate(R.menu.ticket_actions, optionsMenu);

        MenuItem item = optionsMenu.findItem(R.id.action_request_receipt);
        if (item != null) {
            // These visibility rules must stay in line with toolbarVisible in
            // onTicketLoaded(Ticket).
            item.setVisible(BackendRegistry.getActiveBackend().isReceiptEnabled() && ticketMeta.getPurchaseId() != null);
        }

        item = optionsMenu.findItem(R.id.action_buy_again);
        if (item != null) {
            item.setVisible(BackendRegistry.getActiveBackend().isBuyAgainEnabled() && ticketMeta.canBuyAgain());
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // A TicketHeaderView gets perform() called before teardown; any other header container
        // reference is just dropped.
        if (headerContainer instanceof TicketHeaderView) {
            ((TicketHeaderView) headerContainer).perform();
        } else {
            headerContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_request_receipt) {
            final String purchaseId = ticketMeta.getPurchaseId();

            final Intent intent = new TickeosIntentBuilder().requestReceipt(purchaseId).create(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (itemId == R.id.action_buy_again) {
            final TicketAction nextAction = ticketMeta.getRebuyNextAction();
            final Intent intent = new TickeosIntentBuilder().privShowProduct(nextAction, "rebuy_ticket").create(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Restores the system brightness (-1) on leaving, undoing the full brightness that
        // onResume sets when the backend controls it.
        if (BackendRegistry.getActiveBackend().isSystemBrightnessControlled()) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = -1;
            getWindow().setAttributes(layoutParams);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BackendRegistry.getActiveBackend().isSystemBrightnessControlled()) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 1;
            getWindow().setAttributes(layoutParams);
        }
        de.rendavia.mticket.buyticket.dashboard.TicketLoadTask tatm = this.metaLoadTask;
        // ticketMeta is only set once the metadata task finishes, and
        // onTicketLoaded(BaseTicketMeta) runs the expiry check itself, so it is skipped here while
        // loading.
        if (tatm != null && tatm.isLoading()) {
            return;
        }
        showExpiredDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Date date = this.refreshTime;
        // Catches up on a refresh moment that passed while the activity was stopped; the timer
        // itself is restarted when focus returns.
        if (date != null && date.getTime() < ServerTimeManager.getServerTimeMillis()) {
            updateTicketViews();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On gaining focus the refresh is rescheduled unless the ticket row is still loading,
        // since onTicketLoaded(Ticket) schedules it anyway; on losing focus the pending post is
        // cancelled and the handler dropped.
        if (hasFocus) {
            TicketLoadTask tl = this.ticketLoadTask;
            if (tl == null || !tl.isLoading()) {
                scheduleRefresh();
            }
        } else {
            if (this.refreshHandler != null) {
                this.refreshHandler.removeCallbacks(this.refreshRunnable);
                this.refreshHandler = null;
            }
        }
    }

    /**
     * Redraws only when the flag is true.
     */
    public void onUpdateRequested(Boolean b) {
        if (b) {
            updateTicketViews();
        }
    }

    /**
     * Nothing is scheduled for an expired template, for missing parsed content, or for a state
     * with no end time.
     */
    public void scheduleRefresh() {
        if (ticketMeta != null && !ticketMeta.isTemplateExpired()) {
            if (ticketWrapper != null && ticketWrapper.getContent() != null) {
                TicketState state = ticketMeta.getTicketState(TickeosTicketActivity.this, ticketWrapper.getContent().getHeader().getWarnTime());
                if (state.getEnd() == null) {
                    return;
                }

                // Example: a state ending at server time 10:00:00.000 gives a refreshTime of
                // 10:00:00.500, and at server time 09:59:00.000 the delay is 60500 ms; the extra
                // 500 ms places the redraw after the state boundary.
                this.refreshTime = new Date(state.getEnd().getTime() + 500);
                // A refresh time already in the past is kept for onStart but is not posted.
                if (this.refreshTime.after(ServerTimeManager.getServerDate())) {
                    long delta = this.refreshTime.getTime() - ServerTimeManager.getServerTimeMillis();

                    this.refreshHandler = new Handler();
                    this.refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // When it fires, an expired template closes the activity; otherwise
                            // the views are redrawn and the next state end is scheduled, chaining
                            // one post per state change.
                            if (getTicketMeta(TickeosTicketActivity.this).isTemplateExpired()) {
                                if (getRefreshHandler(TickeosTicketActivity.this) != null) {
                                    getRefreshHandler(TickeosTicketActivity.this).removeCallbacks(this);
                                }
                                TickeosTicketActivity.this.finish();
                                return;
                            }

                            refreshViews(TickeosTicketActivity.this);
                            scheduleRefresh();
                        }
                    };

                    this.refreshHandler.postDelayed(this.refreshRunnable, delta);
                }
            }
        }
    }

    @Override
    public void onTicketLoaded(BaseTicketMeta baseTicketMeta) {
        // A null result means there is no metadata row for the id, and the activity closes.
        this.ticketMeta = baseTicketMeta;

        if (this.ticketMeta == null) {
            LogCat.e("TickeosTicketActivity", "onCreate() TicketId " + this.ticketId + " not found in Table " + "ticket_meta");
            finish();
            return;
        }

        showExpiredDialog();

        // The same id is used as the purchase id for the ticket row lookup; no new load starts
        // while one is already running.
        String purchaseId = this.ticketId;
        TicketLoadTask tickettm = this.ticketLoadTask;
        if (tickettm == null || !tickettm.isLoading()) {
            this.ticketLoadTask = new TicketLoadTask(this, getApplicationContext(), purchaseId);
            this.ticketLoadTask.execute(new Void[0]);
        }
    }

    @Override
    public void onTicketLoaded(Ticket ticket2) {
        this.ticket = ticket2;

        if (this.ticket == null) {
            LogCat.e("TickeosTicketActivity", "TicketId " + this.ticketId + " not found in Table " + "ticket");
            finish();
            return;
        }

        // The parsed template may be null or have null content; the layout choice and
        // updateTicketViews both check for this.
        this.ticketWrapper = this.ticket.getParsedTemplate();

        final long versionDate = MobileShopPrefs.getLong(this, MobileShopPrefKey.TICKEOS_VERSION_DATE, 0L);

        final long signatureCheckTime = BackendRegistry.getActiveBackend().getSignatureCheckTime();
        // Verification runs once a positive check time has been reached by server time, or
        // whenever the ticket carries a certificate, a meta signature and a template signature;
        // with a check time of 0 only the second rule applies.
        boolean mightVerify = signatureCheckTime > 0 && ServerTimeManager.getServerTimeMillis() >= signatureCheckTime;
        mightVerify = mightVerify || (this.ticket.getCertificate() != null && this.ticket.getMetaSignature() != null && this.ticket.getTemplateSignature() != null);

        // Verify the ticket signatures once the check is due or the ticket carries them
        if (mightVerify) {
            final SignatureVerifier sigVerifier = new SignatureVerifier(getApplicationContext());
            // On failure a non-cancelable error finishes the activity, the error is tracked, a
            // fresh download of this one ticket is requested, and the method returns before any
            // layout is set.
            if (!sigVerifier.verifyTicket(this.ticket, this.ticketMeta, this.ticketWrapper)) {

                final int errorDescription = R.string.error_ticket_signature_invalid;

                AlertDialog.Builder builder = ErrorDialogs.createBuilder(this);
                builder.setMessage(errorDescription);
                builder.setCancelable(false);
                builder.setNeutralButton(R.string.dialog_set, new FinishOnClickListener(this));
                builder.create().show();

                TrackerRegistry.getTracker().trackErrorEvent("global", getString(errorDescription));

                final ArrayList<String> ticketIds = new ArrayList<>(1);
                ticketIds.add(this.ticketId);
                TickeosLibraryInternal.startTicketDownloadFor(this, ticketIds);
                return;
            }
        }


        // The default layout is used without parsed content, the vdv layout for a "vdv"
        // certificate, the second layout for a TicketHeaderData header, and the default layout
        // otherwise.
        if (this.ticketWrapper == null || this.ticketWrapper.getContent() == null) {
            setContentView(R.layout.tickeos_ticket_activity);
        } else if ("vdv".equals(this.ticket.getCertificate())) {
            setContentView(R.layout.tickeos_ticket_activity_vdv);
        } else if (this.ticketWrapper.getContent().getHeader() instanceof TicketHeaderData) {
            setContentView(R.layout.tickeos_ticket_activity2);
        } else {
            setContentView(R.layout.tickeos_ticket_activity);
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tickeos_toolbar);
        // The toolbar is shown only if at least one of the two menu actions would be visible, so
        // it never appears empty.
        boolean toolbarVisible = !this.ticketMeta.isExternalEntitlement() &&
                ((BackendRegistry.getActiveBackend().isReceiptEnabled() && this.ticketMeta.getPurchaseId() != null) ||
                (BackendRegistry.getActiveBackend().isBuyAgainEnabled() && this.ticketMeta.canBuyAgain()));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (toolbarVisible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }

        // Looked up after setContentView, so these views come from whichever layout was chosen.
        navigationGroup = (ViewGroup) findViewById(R.id.grp_navigation);
        activationButton = (Button) findViewById(R.id.btn_activation);

        this.ticketPager = (TicketPager) findViewById(R.id.tickeos_ticket_pager);
        if (!(this.ticketWrapper == null || this.ticketWrapper.getContent() == null)) {
            // For an "ipsi" certificate or a fixed TicketHeaderLayout header, rule 3
            // (RelativeLayout.BELOW) is set to anchor 0, which clears it so the pager is no longer
            // placed below the header.
            if ("ipsi".equals(this.ticket.getCertificate())) {
                this.ticket.getMetaObject();
                ((RelativeLayout.LayoutParams) this.ticketPager.getLayoutParams()).addRule(3, 0);
            }

            if (this.ticketWrapper.getContent().getHeader() instanceof TicketHeaderLayout && ((TicketHeaderLayout) this.ticketWrapper.getContent().getHeader()).isFixed()) {
                ((RelativeLayout.LayoutParams) this.ticketPager.getLayoutParams()).addRule(3, 0);
            }
        }

        // May be null when the chosen layout has no header; updateTicketViews allows for that.
        this.headerContainer = (ViewGroup) findViewById(R.id.tickeos_ticket_header);
        // Page taps reach onClick as WebView clicks, which drive the brightness toggle.
        this.ticketPager.setPageClickListener(this);
        this.ticketPager.setBackgroundColor(ContextCompat.getColor(this, R.color.tickeos_text_white));

        // First full draw; every field that updateTicketViews needs has now been set.
        updateTicketViews();

        Window window = getWindow();
        Resources r = getResources();
        // The backend's template background name must name an existing drawable in the app
        // package, because getIdentifier returns 0 otherwise and getDrawable throws for it.
        Drawable taskDescriptionBg = r.getDrawable(r.getIdentifier(BackendRegistry.getActiveBackend().getTemplateBackgroundName(), "drawable", ResourceUtils.getPackageName(r)));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(taskDescriptionBg);
        // Starts the state-end refresh chain now that the ticket is on screen.
        scheduleRefresh();
    }

    /**
     * These static accessors let the anonymous refresh runnable reach the private state and redraw
     * of the enclosing activity.
     */
    public static BaseTicketMeta getTicketMeta(TickeosTicketActivity activity) {
        return activity.ticketMeta;
    }

    public static Handler getRefreshHandler(TickeosTicketActivity activity) {
        return activity.refreshHandler;
    }

    public static void refreshViews(TickeosTicketActivity activity) {
        activity.updateTicketViews();
    }
}
