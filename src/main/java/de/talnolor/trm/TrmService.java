/*
 * Declares the contract for a service with an init step taking an optional ticketing connector,
 * hooks for Firebase tokens, Firebase messages and app closing, named temporary parameters,
 * loyalty and campaign screens, a fragment built for a tracking key, and banners or popups placed
 * by position and location type. Only the signatures are fixed here; behaviour belongs to the
 * implementation.
 */
package de.talnolor.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.List;
import java.util.Map;

public interface TrmService {

    void init(@NonNull Context context, @Nullable TicketEosConnector ticketEosConnector);

    void onNewFirebaseToken(@NonNull Context context, @Nullable String token);

    void onFirebaseMessageReceived(@NonNull Context context, @NonNull Map<String, String> data);

    void onAppClosed(@NonNull Context context);

    void setTempParam(@NonNull String name, @Nullable String value);

    void clearTempParams();

    void callLoyaltyActivity(@NonNull Context context);

    void callCampaignsActivity(@NonNull Context context);

    Fragment getTrmFragment(@NonNull Context context, String trackingKey);

    void addLoyaltyBanner(@NonNull Context context, @NonNull ViewGroup parentLayout);

    void addBanner(@NonNull Activity activity, @NonNull ViewGroup parentLayout, @NonNull TrmBannerPosition position, @NonNull TrmLocationType locationType, @Nullable Location location);

    void showPopup(@NonNull Activity activity, @NonNull TrmBannerPosition position, @NonNull TrmLocationType locationType, @Nullable Location location);

    /**
     * Unlike the other addBanner overload, this one takes a list of GeoPoints instead of a
     * location type and Location, and its parameters carry no nullness annotations.
     */
    void addBanner(Activity activity, ViewGroup layout, TrmBannerPosition position, List<GeoPoint> homeAndWork);
}
