/*
 * Drives the action bar title and a bottom navigation bar, which holds a primary button, a hint
 * text, two journey planner buttons and an optional divider, all looked up by id in the activity's
 * layout. Most public methods are aliases that forward to a small core: setPrimaryButton,
 * setHintText, the visibility setters, showNavigation and hideNavigation. reset clears and hides
 * the bar, and refresh shows it only while at least one of its four elements is visible. The
 * constructor needs the activity's content view to be set and a support action bar to exist, since
 * it calls into both.
 */
package de.rendavia.mticket.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.backend.BackendRegistry;
import de.tickeos.mobile.android.R;

import java.util.Locale;

public class NavigationHelper {

    private final AppCompatActivity activity;
    private final FrameLayout contentFrame;

    private final Button primaryButton;
    private final Button secondaryJourneyButton;
    private final Button journeyPlannerButton;
    private final View divider;
    private final TextView hintText;
    private final ViewGroup navigationBar;

    public NavigationHelper(AppCompatActivity activity, FrameLayout contentFrame) {
        this.activity = activity;
        this.contentFrame = contentFrame;

        navigationBar = (ViewGroup) activity.findViewById(R.id.tickeos_navigation);
        primaryButton = (Button) activity.findViewById(R.id.tickeos_navigation_button);
        journeyPlannerButton = (Button) activity.findViewById(R.id.tickeos_navigation_button_journey_planner);
        secondaryJourneyButton = (Button) activity.findViewById(R.id.tickeos_navigation_button_secondary_journey_planner);
        hintText = (TextView) activity.findViewById(R.id.bottom_navigation_hint_text);

        // Both journey planner buttons start hidden, so the bar begins with only the primary
        // button as declared in the layout.
        setJourneyPlannerVisibility(View.GONE);
        setSecondaryButtonVisibility(View.GONE);

        divider = activity.findViewById(R.id.tickeos_divider);

        // An empty title replaces the activity's default label.
        setTitle2("");

        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.tickeos_ab_back_material);
    }

    public void hideNavigation() {
        this.navigationBar.setVisibility(View.GONE);
    }

    public void setPrimaryButtonText(String mainButtonText) {
        this.primaryButton.setText(mainButtonText);
    }

    public void setSecondaryButtonVisibility(int visibility) {
        this.secondaryJourneyButton.setVisibility(visibility);
    }

    public void disableElevation() {
        activity.getSupportActionBar().setElevation(0);
    }

    public void enableElevation() {
        activity.getSupportActionBar().setElevation(activity.getResources().getDimension(R.dimen.tickeos_actionbar_elevation));
    }

    public void showNavigation() {
        navigationBar.setVisibility(View.VISIBLE);
        showDivider();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showDivider() {
        if (divider != null)
            divider.setVisibility(View.VISIBLE);
        // View elevation needs API 21, hence the TargetApi mark; the elevation gives the bar a
        // shadow, and hideDivider sets it back to 0.
        navigationBar.setElevation(navigationBar.getResources().getDimensionPixelSize(R.dimen.tickeos_nav_elevation));
    }

    public void setTitleRes(int title) {
        setTitle2(activity.getString(title));
    }

    public void hidePrimaryButton() {
        primaryButton.setOnClickListener(null);
        primaryButton.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void hideDivider() {
        if (divider != null)
            divider.setVisibility(View.GONE);
        navigationBar.setElevation(0);
    }

    public void setTitle2(CharSequence title) {
        if (BackendRegistry.getActiveBackend().isTitleUpperCase()) {
            // Backends that want upper-case titles get, for example, "Tickets" shown as "TICKETS",
            // with case mapping by German rules.
            title = title.toString().toUpperCase(Locale.GERMANY);
        }
        activity.getSupportActionBar().setTitle(title);
    }

    public void setJourneyPlannerVisibility(int visibility) {
        this.journeyPlannerButton.setVisibility(visibility);
    }

    /**
     * This makes the button visible but does not show the bar; setActionButton does both. The
     * button text also becomes its content description.
     */
    public void setPrimaryButton(String text, View.OnClickListener primaryButtonListener) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(text);
        primaryButton.setContentDescription(null);
        primaryButton.setOnClickListener(primaryButtonListener);
        primaryButton.setContentDescription(text);
    }

    public void setJourneyPlannerListener(View.OnClickListener journeyPlannerListener) {
        journeyPlannerButton.setOnClickListener(journeyPlannerListener);
        // One listener serves both journey planner buttons.
        secondaryJourneyButton.setOnClickListener(journeyPlannerListener);
    }

    public void setPrimaryButtonEnabled(boolean enabled) {
        primaryButton.setEnabled(enabled);
    }

    public void setHintText(String text) {
        // The change is animated within the hint's parent; both null and the empty string hide the
        // hint and clear its text.
        TransitionManager.beginDelayedTransition((ViewGroup) hintText.getParent());
        if (text != null && !"".equals(text)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(text);
        } else {
            hintText.setVisibility(View.GONE);
            hintText.setText("");
        }
    }

    // The calls of the shop's screens, on the bar above.

    public void setTitle(int title) {
        setTitleRes(title);
    }

    public void setTitle(CharSequence title) {
        // A null title becomes empty, because setTitle2 calls toString on the title for backends
        // that want upper-case titles.
        setTitle2(title != null ? title : "");
    }

    /** Clears the bar: no button, no hint, no journey planner buttons; it stays hidden. */
    public void reset() {
        // hidePrimaryButton also drops the click listener, so a hidden button keeps no reference
        // to the previous screen's handler.
        hidePrimaryButton();
        setHintText(null);
        setJourneyPlannerVisibility(View.GONE);
        setSecondaryButtonVisibility(View.GONE);
        hideNavigation();
    }

    public void resetNavigation() {
        reset();
    }

    public void resetButtons() {
        reset();
    }

    public void clear() {
        reset();
    }

    /** Shows the bar when something is on it, else hides it. */
    public void refresh() {
        // Example: only the hint visible shows the bar together with its divider; if all four are
        // gone, the bar is hidden.
        if (primaryButton.getVisibility() == View.VISIBLE || hintText.getVisibility() == View.VISIBLE
                || journeyPlannerButton.getVisibility() == View.VISIBLE
                || secondaryJourneyButton.getVisibility() == View.VISIBLE) {
            showNavigation();
        } else {
            hideNavigation();
        }
    }

    public void show() {
        showNavigation();
    }

    public void setActionButton(String text, View.OnClickListener listener) {
        setPrimaryButton(text, listener);
        showNavigation();
    }

    public void setAction(String text, View.OnClickListener listener) {
        setActionButton(text, listener);
    }

    public void setBuyButton(String text, View.OnClickListener listener) {
        setActionButton(text, listener);
    }

    public void setNavigationButton(String text, View.OnClickListener listener) {
        setActionButton(text, listener);
    }

    public void setBuyButtonVisible(boolean visible) {
        // Only the button changes; the bar's own visibility is not recomputed here, which refresh
        // can do.
        primaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBuyButtonSubtitle(String subtitle) {
        setHintText(subtitle);
    }

    public void hideBuyButton() {
        hidePrimaryButton();
    }

    public void removeActionButton() {
        hidePrimaryButton();
    }

    public void setActionEnabled(boolean enabled) {
        setPrimaryButtonEnabled(enabled);
    }

    public void setActionButtonEnabled(boolean enabled) {
        setPrimaryButtonEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        setPrimaryButtonEnabled(enabled);
    }

    public void setNavigationEnabled(boolean enabled) {
        setPrimaryButtonEnabled(enabled);
    }

    public void setHint(String hint) {
        setHintText(hint);
    }

    public void setExternalAppButtonVisibility(int visibility) {
        setJourneyPlannerVisibility(visibility);
    }

    public void setSmallExternalAppButtonVisibility(int visibility) {
        setSecondaryButtonVisibility(visibility);
    }

    public void setExternalAppButtonListener(View.OnClickListener listener) {
        setJourneyPlannerListener(listener);
    }

    public void showBottomBar() {
        showNavigation();
    }

    public void showButtonBar() {
        showNavigation();
    }

    public void hideBottomBar() {
        hideNavigation();
    }

    public void hideButtonBar() {
        hideNavigation();
    }

    /** Whether the up button in the action bar is shown (off while a screen is busy). */
    public void setBackEnabled(boolean enabled) {
        // This toggles the up arrow in the support action bar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void showUpButton() {
        setBackEnabled(true);
    }

    /** Takes every button and hint off the bar. */
    public void hideActions() {
        reset();
    }

    /**
     * For top level screens: no up arrow, so the home button is left to the host's drawer.
     */
    public void enableDrawer() {
        setBackEnabled(false);
    }

    public void showToolbar() {
        activity.getSupportActionBar().show();
    }
}
