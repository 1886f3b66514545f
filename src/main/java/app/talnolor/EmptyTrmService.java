/*
 * Implements TrmService with methods that do nothing. Init, banners, popups, activity launches,
 * Firebase token and message callbacks, temp params and app-close events are all ignored, and
 * getTrmFragment returns null.
 */
package app.talnolor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;

import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the TRM (marketing banner, popup and loyalty) service, which is not part of
 * this build: it shows no banner and no popup and keeps no data, so the screens run without ads.
 */
public final class EmptyTrmService implements TrmService {

	@Override
	public void init(@NonNull Context context, @Nullable TicketEosConnector eosConnector) {

	}

	@Override
	public void addBanner(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull TrmBannerPosition position,
						  @NonNull TrmLocationType locationType, @Nullable Location location) {

	}

	@Override
	public void addBanner(Activity activity, ViewGroup container, TrmBannerPosition position, List<GeoPoint> loc) {
	}

	@Override
	public void addLoyaltyBanner(@NonNull Context context, @NonNull ViewGroup container) {

	}

	@Override
	public void showPopup(@NonNull Activity activity, @NonNull TrmBannerPosition position,
						  @NonNull TrmLocationType locationType, @Nullable Location location) {

	}

	@Override
	public void callCampaignsActivity(@NonNull Context context) {

	}

	@Override
	public void callLoyaltyActivity(@NonNull Context context) {

	}

	@Override
	public void onNewFirebaseToken(@NonNull Context context, @Nullable String token) {

	}

	@Override
	public void onFirebaseMessageReceived(@NonNull Context context, @NonNull Map<String, String> data) {

	}

	@Override
	public void setTempParam(@NonNull String key, @Nullable String value) {

	}

	@Override
	public void clearTempParams() {

	}

	@Override
	public void onAppClosed(@NonNull Context context) {

	}

	@Override
	public Fragment getTrmFragment(@NonNull Context context, String screen) {
		return null;
	}

}
