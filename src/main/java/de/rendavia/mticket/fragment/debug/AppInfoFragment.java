/*
 * Builds a plain-text diagnostics report, shows it in a TextView and lets the user send it through
 * an email chooser. The report covers app version, build, backend, bundled SDKs, server time
 * offset, manifest sync, secure ticketing, payment token and locales. onCreateView assembles the
 * whole text once and stores it in infoText, which onClick reuses, so the send button sends
 * exactly what was shown. If secure ticketing is not yet initialized, the fragment registers
 * itself as a listener, and onStop removes it again.
 */
package de.rendavia.mticket.fragment.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.payment.DefaultPaymentStore;
import de.rendavia.mticket.buyticket.payment.PaymentDelegate;
import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.helper.AppVersionHelper;
import de.rendavia.mticket.internal.SdkDetector;
import de.rendavia.mticket.secureticketing.SecureTicketingManager;
import de.rendavia.mticket.secureticketing.SecureTicketingManager.SecureTicketingListener;
import de.tickeos.mobile.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppInfoFragment extends BaseFragment implements View.OnClickListener, SecureTicketingListener {

    private TextView versionView;
    /**
     * This is the last report built by onCreateView. It stays null until the view has been
     * created.
     */
    private String infoText;

    @Override
    public void onClick(View v) {
        // The message/rfc822 type limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, AppVersionHelper.getAppName(getActivity()) + " Version");
        intent.putExtra(Intent.EXTRA_TEXT, infoText);
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, getString(R.string.btn_send)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);

        versionView = view.findViewById(R.id.tickeos_app_info_version);
        Button sendButton = view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        Backend backend = BackendRegistry.getActiveBackend();

        StringBuilder versionBuilder = new StringBuilder()
                .append(AppVersionHelper.getAppName(getActivity())).append(" ")
                .append("release").append(" ")
                .append(AppVersionHelper.getVersionName(getActivity())).append("\n")
                .append("Branch ").append(getActivity().getString(R.string.tickeos_branch_mticket)).append("\n")
                .append("Revision ").append(getActivity().getString(R.string.tickeos_revision_mticket))
                .append(" - ").append(getActivity().getString(R.string.tickeos_commithash_mticket)).append("\n");
        // If the build date resource fails to parse, the epoch (new Date(0)) is used so the report
        // still gets a date line.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
        Date buildDate;
        try {
            buildDate = dateFormat.parse(getActivity().getString(R.string.tickeos_build_date));
        } catch (ParseException e) {
            buildDate = new Date(0);
            LogCat.e("AppInfoFragment", new StringBuilder("onCreateView Date ParseException")
                    .append(e.getMessage())
                    .toString());
        }
        // Only the date part, in MEDIUM style, is printed, so the time of day parsed above does
        // not appear.
        versionBuilder.append(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(buildDate)).append("\n")
                .append(getContext().getPackageName()).append("\n\n")
                .append(backend.getDisplayName()).append("\n")
                .append(backend.getSdkName()).append(" ")
                .append("2021.01").append("\n\n")
                .append("Android").append(" ")
                .append(Build.VERSION.RELEASE + ", SDK: " + Build.VERSION.SDK_INT)
                .append("\n")
                .append(backend.getIdentifier()).append("\n");
        Context context = getContext();
        // Each known SDK gets a line with its name. A check mark follows if its class is present,
        // a cross mark if not.
        for (Map.Entry<String, String> stringStringEntry : SdkDetector.sdkClassNames.entrySet()) {
            versionBuilder.append("\n")
                    .append(stringStringEntry.getKey())
                    .append(" ");
            if (SdkDetector.isClassPresent(stringStringEntry.getValue())) {
                versionBuilder.append("\u2714").append(" ");
                String sdkVersion = "";
                // Matomo and card.io get an empty version. Paypal Magnes gets a fixed string.
                // Secure Ticketing gets a cross symbol after its manager instance is obtained. Any
                // other present SDK also gets an empty string.
                if (!"Matomo".equals(stringStringEntry.getKey()) && !"card.io".equals(stringStringEntry.getKey())) {
                    if ("Paypal Magnes".equals(stringStringEntry.getKey())) {
                        sdkVersion = "3.5.4.release";
                    } else if ("Secure Ticketing".equals(stringStringEntry.getKey())) {
                        // the accessor is loaded, but no version is shown
                        SecureTicketingManager.getInstance(context);
                        sdkVersion = "\u2718";
                    }
                }
                versionBuilder.append(sdkVersion);
            } else {
                versionBuilder.append("\u274c");
            }
        }
        versionBuilder.append("\n\n").append("Licenses:").append("\n");
        // Licenses are sorted before printing, one per line.
        List<String> arrayList = CollectionUtils.sortStrings(backend.getLicenses());
        for (String s : arrayList) {
            versionBuilder.append(s).append("\n");

        }
        versionBuilder.append("\n\n")
                .append("ServerTimeOffset: ");
        long realTimeOffset = ServerTimeManager.getRealTimeOffset();
        long offsetAbsolute = Math.abs(realTimeOffset);
        // The absolute offset is split into days and the remainders of hours, minutes and seconds.
        // For example, 93,784,000 ms becomes 1 day, 2 h, 3 m and 4 s, which prints as
        // "01d:02h:03m:04s".
        String differenceString = String.format(Locale.GERMANY, "%02dd:%02dh:%02dm:%02ds",
                TimeUnit.MILLISECONDS.toDays(offsetAbsolute),
                TimeUnit.MILLISECONDS.toHours(offsetAbsolute) % TimeUnit.DAYS.toHours(1),
                TimeUnit.MILLISECONDS.toMinutes(offsetAbsolute) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(offsetAbsolute) % TimeUnit.MINUTES.toSeconds(1)
        );
        // Only a strictly positive offset gets "+"; zero takes the else branch and prints as
        // "-00d:00h:00m:00s".
        versionBuilder.append(realTimeOffset > 0 ? "+" + differenceString : "-" + differenceString)
                .append("\n\n")
                .append("CartProductLifeTime: ")
                .append(BackendRegistry.getActiveBackend().getCartDeleteOffset() / 1000 + " Seconds")
                .append("\n")
                .append("LastManifestSync: ");

        long offset;
        String lastManifestTimeAsString = "-";

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            offset = ServerTimeManager.getLastManifestSync(getContext());
            // The stored sync value is treated as an uptime reading and shifted onto wall-clock
            // time. For example, stored 5,000 with now 1,000,000,000 and uptime 20,000 gives
            // 999,985,000.
            long manifestTimeStamp = offset + System.currentTimeMillis() - SystemClock.uptimeMillis();
            // A non-positive result or any exception leaves the placeholder "-".
            if (manifestTimeStamp > 0) {
                lastManifestTimeAsString = dateFormat.format(new Date(manifestTimeStamp));
            }
        } catch (Exception e) {
            LogCat.e("AppInfoFragment", new StringBuilder("onCreateView Date ParseException")
                    .append(e.getMessage())
                    .toString());
        }
        // The constant 1,200,000 ms gives 0 hours and 20 minus 0 minutes, so this always reads
        // "00h:20m".
        differenceString = String.format(Locale.GERMANY, "%02dh:%02dm",
                TimeUnit.MILLISECONDS.toHours(1200000L),
                TimeUnit.MILLISECONDS.toMinutes(1200000L) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(1200000L))
        );
        lastManifestTimeAsString = lastManifestTimeAsString + " (" + differenceString + ")";

        versionBuilder.append(lastManifestTimeAsString)
                .append("\n")
                .append("Device-Identifier: ");

        // When the backend uses secure ticketing, an initialized manager adds its client id.
        // Otherwise the fragment registers as a listener and a not-initialized note is printed.
        if (BackendRegistry.getActiveBackend().isSecureTicketing()) {
            if (SecureTicketingManager.getInstance(getContext()).isInitialized()) {
                versionBuilder.append("\n").append("G&D ClientID: ").append(SecureTicketingManager.getInstance(getContext()).getClientId());
            } else {
                SecureTicketingManager.getInstance(getContext()).addListener(this);
                versionBuilder.append("\n").append("G&D TAK ist nicht initialisiert");
            }
        }
        // The payment token is read through a new PaymentDelegate over the default payment store
        // for this context.
        versionBuilder.append("\n\n")
                .append("Locale Payment Id: ")
                .append(new PaymentDelegate(new DefaultPaymentStore(getContext())).getToken())
                .append("\n")
                .append("AnonymousType: ")
                .append(ServerTimeManager.getAnonymousType(getContext()))
                .append("\n\n")
                .append("Locales in Preferences: ")
                .append(LocaleListCompat.getDefault().toLanguageTags())
                .append("\n")
                .append("Locales in Configuration: ")
                .append(ConfigurationCompat.getLocales(getResources().getConfiguration()).toLanguageTags())
                .append("\n")
                .append("Default Locale: ")
                .append(getResources().getConfiguration().locale.toLanguageTag());

        // The text is kept in infoText so the send button reuses the exact shown report.
        infoText = versionBuilder.toString();
        versionView.setText(infoText);

        return view;
    }

    @Override
    public void onStop() {
        try {
            // Removal runs whether or not a listener was ever added. Catching NoClassDefFoundError
            // lets the fragment stop even when the secure ticketing classes cannot be loaded.
            SecureTicketingManager.getInstance(getContext()).removeListener(this);
        } catch (NoClassDefFoundError e) {
            LogCat.e("AppInfoFragment", new StringBuilder("SecureTicketingAccessor: ")
                    .append(e.toString())
                    .toString());
        }
        super.onStop();
    }

    @Override
    public boolean isAuthenticationRequired() {
        // The information screen opens without authentication.
        return false;
    }
}
