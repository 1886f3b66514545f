/*
 * Shows a horizontal banner with the current navigation instruction and a stop button.
 * bindNavigation stores the session and attaches a BannerNavigationListener to it the first time;
 * that listener updates the text on progress and hides or shows the banner on state events. The
 * banner is visible only while it is activated, navigation mode is 2, a session is bound and that
 * session has started. All visibility and text changes are posted to the main looper. Tapping the
 * text opens a navigation map screen through screenManager, and the stop button asks for
 * confirmation before ending the session.
 */
package de.talnolor.navigation.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.talnolor.NavigationUiHelper;
import app.talnolor.NavigationProgressListener;
import app.talnolor.NavigationListener;
import app.talnolor.SimpleNavigationManager;
import app.talnolor.Connection;
import app.talnolor.AppMainConfig;
import app.talnolor.NavigationSession;
import app.talnolor.NavigationMapFragment;
import app.talnolor.TalnolorDialogFragment;
import app.talnolor.ViewNavigation;
import app.talnolor.NavigationEventType;

public class NavigationBannerView extends LinearLayout implements app.talnolor.ScreenUtils.NavigationBanner {
    public static final int DEFAULT_STATE = 0;
    /**
     * Created on the first bind only, so it keeps the session it was built with even if
     * bindNavigation is later called with another one.
     */
    public BannerNavigationListener bannerListener;
    @Nullable
    public NavigationSession navigation;
    public TextView instructionView;
    public ViewNavigation screenManager;
    public boolean navigationActivated = true;
    public boolean realtimeEnabled;

    public NavigationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Read once here, so a later change of the navigation mode does not reach an existing
        // banner.
        realtimeEnabled = AppMainConfig.instance.getNavigationMode() == 2;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigation_banner, this);
        // Both views are looked up null-safe, so a layout without them still inflates, just
        // without the click handlers.
        instructionView = findViewById(de.talnolor.spf.R.id.text_instruction);
        if (instructionView != null) {
            instructionView.setOnClickListener(new MapOpenClickListener());
        }

        View stopView = findViewById(de.talnolor.spf.R.id.button_stop_navigation);
        if (stopView != null) {
            stopView.setOnClickListener(new StopNavigationClickListener());
        }
    }

    public final void bindNavigation(NavigationSession instance) {
        this.navigation = instance;
        if (bannerListener == null) {
            bannerListener = new BannerNavigationListener(instance);
            instance.addListener(bannerListener);
        }
        // screenManager is dereferenced without a check, so it must be set before binding a
        // session that has already started.
        if (instance.started) {
            // Replays the current state right away, passing sectionIndex as index and
            // activeSectionIndex as max, so the text is filled before the next progress event.
            bannerListener.onProgressUpdated(((SimpleNavigationManager) instance).sectionIndex, ((SimpleNavigationManager) instance).activeSectionIndex);
            TalnolorDialogFragment screen = screenManager.getCurrentScreen();
            setNavigationActivated(screen != null && screen.supportsNavigationBanner());
        } else {
            setNavigationActivated(false);
        }
    }

    public final void setBannerVisible(boolean visible) {
        // Posted even from the main thread, so the change applies later but in call order, and
        // callers on any thread can use it.
        new Handler(Looper.getMainLooper()).post(() -> setVisibility(visible ? VISIBLE : GONE));
    }

    @Override
    public void setNavigationActivated(boolean activate) {
        navigationActivated = activate;
        // Example: activated, mode 2 and a started session give VISIBLE; any one of these false,
        // or no session, gives GONE.
        setBannerVisible(navigationActivated && realtimeEnabled && navigation != null && navigation.started);
    }

    public final class BannerNavigationListener implements NavigationListener, NavigationProgressListener {
        public final NavigationSession navigation;

        public BannerNavigationListener(NavigationSession navigation) {
            this.navigation = navigation;
        }

        @Override
        public final boolean onStateChanged(NavigationEventType event) {
            // event types are matched by their ordinal
            switch (event.ordinal()) {
                // Hides the banner on the same ordinals on which the service stops itself.
                case 3:
                case 17:
                    setBannerVisible(false);
                    break;
                case 0:
                case 18:
                    // On events 0 and 18 the activation flag and the realtime condition used in
                    // setNavigationActivated are checked.
                    setBannerVisible(navigationActivated && realtimeEnabled);
                    break;
                default:
                    break;
            }
            // Always returns true, whatever the event.
            return true;
        }

        @Override
        public final void onProgressUpdated(int index, int max) {
            // Uses the session this listener was built with, not the view's current navigation
            // field.
            Connection currentConnection = navigation.dataSource;
            String instructionText = NavigationUiHelper.getInstructionText(getContext(), currentConnection, index, max);
            // The text is built on the calling thread and only setText runs on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> instructionView.setText(instructionText));
        }

        @Override
        public final void onNavigationEnded(NavigationProgressListener.EndEvent event) {
            setBannerVisible(false);
        }
    }
    public final class StopNavigationClickListener implements OnClickListener {
        @Override
        public final void onClick(View view) {
            // warn, ask, stop
            NavigationUiHelper.showStopNavigationDialog(getContext(), false, new NavigationUiHelper.StopConfirmationCallback() {
                @Override
                public final void onConfirmed() {
                    Webbug.trackEvent("navigation-stopped");
                    // Read when the user confirms, not when the dialog opens, so a session bound
                    // in between is the one stopped; with none bound nothing happens.
                    NavigationSession nav = navigation;
                    if (nav != null) {
                        nav.stopNavigation(true);
                    }
                }

                @Override
                public final void onCancelled() {
                    // nop
                }
            });
        }
    }

    public final class MapOpenClickListener implements OnClickListener {
        @Override
        public final void onClick(View view) {
            Webbug.trackEvent("navigation-banner-pressed");

            if (screenManager != null) {
                TalnolorDialogFragment screen = screenManager.getCurrentScreen();
                // True only when the details screen shows the very same Connection object as the
                // session's dataSource, since == compares references.
                final boolean detailsBack = screen instanceof ConnectionDetailsScreen
                        && navigation != null && ((ConnectionDetailsScreen) screen).getSelectedConnection() == navigation.dataSource;
                ViewNavigation viewNavigation = screenManager;
                NavigationMapFragment fragment = new NavigationMapFragment();
                // The factory's arguments are extended with navigation-map options: the start/stop
                // button stays shown and the details action may act as back.
                Bundle args = MapScreen.Factory.createArguments(30, "default", null);
                args.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
                args.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", detailsBack);
                args.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
                fragment.setArguments(args);
                viewNavigation.showScreen(fragment, 7);
            }
        }
    }
}
