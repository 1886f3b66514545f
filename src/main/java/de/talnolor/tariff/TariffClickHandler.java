/*
 * Forwards each tariff click from a tariff entry view to TariffActions.show, together with the
 * activity and the navigation object captured at construction. The variant id may be null and is
 * passed on unchanged.
 */
package de.talnolor.tariff;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.talnolor.DetailsNavigator;
import app.talnolor.ExtContent;
import app.talnolor.TariffActions;
import app.talnolor.ViewNavigation;

public final class TariffClickHandler implements TariffEntryView.TariffClickListener {

    public final Activity activity;
    public final ViewNavigation tariffData;

    public TariffClickHandler(@NonNull FragmentActivity activity, @NonNull ViewNavigation tariffData) {
        this.activity = activity;
        this.tariffData = tariffData;
    }

    @Override
    public final void onTariffClick(@NonNull ExtContent tariff, @Nullable String variantId) {
        TariffActions.show(activity, tariff, tariffData, variantId);
    }

}
