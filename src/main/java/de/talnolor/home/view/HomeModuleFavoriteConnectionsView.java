/*
 * Shows favourite connections as pages in a pager, with an error text in its place when nothing
 * can be shown. onAttachedToWindow creates the adapter and hands it to the pager. Position results
 * then decide, through showContent, whether the pager or the error text is visible. The position
 * and adapter fields are shared between these callbacks, and the size callback fixes the content
 * height to the adapter's page height.
 */
package de.talnolor.home.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.AppUtils;

import app.talnolor.FavoritesAdapter;
import app.talnolor.MultiCallback;
import app.talnolor.ViewNavigation;
import app.talnolor.HomeScreen;

public class HomeModuleFavoriteConnectionsView extends HomeModulePagerView implements PositionListener {

    public @Nullable FavoritesAdapter adapter;
    public @Nullable GeoPositioning positioning;
    public @Nullable FrameLayout favoritesContent;
    public @Nullable TextView errorText;

    public @Nullable ViewNavigation favoritesSettings;
    public @Nullable HomeScreen homeScreen;

    public HomeModuleFavoriteConnectionsView(FragmentActivity hostActivity) {
        super(hostActivity, 0);

        initPager(R.layout.haf_view_home_module_favorite_connections, R.id.home_module_favorite_connections_pager, R.id.home_module_favorite_connections_page_indicator);
        favoritesContent = findViewById(R.id.home_module_favorite_connections_content);
        errorText = findViewById(R.id.home_module_error_text);
    }

    @Override
    public final void onPositionResult(GeoPositioning geoPositioning, PositionListener.PositionResult positionResult, boolean force) {
        positioning = geoPositioning;
        if (positionResult == PositionResult.FOUND) {
            // The adapter only exists after onAttachedToWindow, so this path depends on the view
            // being attached before a position result arrives. A false return from update shows
            // the "no favourites" text.
            if (adapter.update(geoPositioning, false)) {
                showContent("", true);
            } else {
                showContent(getContext().getString(R.string.haf_favorite_connections_no), false);
            }
        } else {
            // A result with ordinal 1 gets the "GPS off" hint. Every other result that is not
            // FOUND gets the generic "not found" text.
            int msg = positionResult.ordinal() != 1 ? R.string.haf_gps_not_found : R.string.haf_gps_off_hint;
            showContent(getContext().getResources().getString(msg), false);
        }
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        // When the module is disabled, update is forced with the last known position. That
        // position may still be null if no result has come in yet.
        adapter.options.disabled = !enabled;
        if (!enabled) {
            adapter.update(positioning, true);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        adapter = new FavoritesAdapter(favoritesSettings, homeScreen, new MultiCallback(this, 9));
        setPagerAdapter(adapter);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is set only on the first layout pass with a real width, when the width goes
        // from 0 to non-zero. Later width changes keep the height that was computed first.
        if (favoritesContent != null && w != 0 && oldw == 0) {
            final ViewGroup.LayoutParams params = favoritesContent.getLayoutParams();
            params.height = FavoritesAdapter.getPageHeight(w, getContext());
            favoritesContent.setLayoutParams(params);
        }
    }

    public final void showContent(final String errorMsg, final boolean contentAvailable) {
        if (contentAvailable) {
            if (errorText != null) {
                errorText.setVisibility(GONE);
            }
            setPagerVisible(true);
        } else {
            if (errorText != null) {
                errorText.setVisibility(VISIBLE);
                errorText.setText(errorMsg);
            }
            setPagerVisible(false);
        }

        // With force false this does not move the pager. Any page reset comes only from the RTL
        // jump below.
        resetPage(false);

        if (AppUtils.isRtl(getContext())) {
            // In right-to-left layouts the pager is moved to its last item, and this needs the
            // adapter to be non-null.
            pager.setCurrentItem(adapter.getItemCount() - 1);
        }
    }

}
