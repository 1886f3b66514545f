/*
 * Receives NDEF NFC intents for an activity through foreground dispatch. The constructor refuses
 * to build the listener unless NFC is enabled and the context provides a TalnolorApp.
 * enableForeground registers the dispatch and the NdefIntentHandler under each action in
 * nfcActions when the activity is resumed. If the activity is not resumed yet, it adds a lifecycle
 * observer that retries on ON_RESUME. disableForeground undoes the observer, the registry entries
 * and the dispatch, so it is the counterpart to call when done.
 */
package de.talnolor.input.nfc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import internal.planner.debug.DebugFlags;
import internal.planner.input.location.LocationInput;
import internal.planner.input.location.LocationInputNfc;
import internal.planner.app.HafasContext;
import internal.planner.app.ListenerRegistry;
import internal.planner.app.NfcIntentReceiver;
import internal.planner.app.Prefs;

import de.talnolor.main.TalnolorApp;

@SuppressLint("MissingPermission")
public class NfcTagListener {

    public Context context;
    public NfcAdapter nfcAdapter;
    public HafasContext talnolorContext;
    public LocationInput locationInput;
    public NfcIntentReceiver intentListener;


    public ActivityResumeListener resumeListener;

    public NfcTagListener(@NonNull HafasContext hc, @NonNull LocationInput locationInput) {
        this.talnolorContext = hc;
        this.context = hc.getContext();
        this.locationInput = locationInput;

        // Checked first, so NfcDisabledException is thrown before any adapter is fetched.
        if (!isNfcEnabled(this.talnolorContext.getContext())) {
            throw new NfcDisabledException("LocationInputNFC created without enabled NFC-Support!");
        }

        if (hc.getTalnolorApp() == null) {
            throw new IllegalArgumentException("HafasContext MUST provide TalnolorApp!");
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        intentListener = new NdefIntentHandler();

    }

    /**
     * All three checks must pass: the NFC permission is granted, the NFC_ENABLED config flag is
     * set, and an adapter exists and is switched on. A missing flag counts as false.
     */
    public static boolean isNfcEnabled(@NonNull Context c) {
        if (c.getPackageManager().checkPermission(Manifest.permission.NFC, c.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (!Prefs.config.getBoolean("NFC_ENABLED", false)) {
            // application disabled NFC explicitly
            return false;
        }

        //check if adapter actually exists
        NfcManager manager = (NfcManager) c.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();

    }

    @NonNull
    public final String[] nfcActions() {
        return new String[]{
                NfcAdapter.ACTION_NDEF_DISCOVERED
        };
    }

    public final void enableForeground() {
        // Foreground dispatch may only be enabled while the activity is resumed; otherwise the
        // work is deferred to the observer.
        if (talnolorContext.getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            NfcAdapter nfcAdapter = this.nfcAdapter;
            AppCompatActivity activity = talnolorContext.getActivity();

            Intent intent = new Intent(context, TalnolorApp.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            String[] actions = nfcActions();
            IntentFilter filters[] = new IntentFilter[actions.length];
            for (int i = 0; i < actions.length; i++) {
                filters[i] = new IntentFilter(actions[i]);
                ((ListenerRegistry) talnolorContext.getListenerRegistry()).listeners.put(actions[i], intentListener);
                try {
                    //noinspection ConstantConditions
                    if ((LocationInputNfc)locationInput == null) throw null;
                    filters[i].addDataType("*/*");

                } catch (IntentFilter.MalformedMimeTypeException mme) {
                    throw new RuntimeException("LocationInputNFC.createIntentFilter failed!", mme);
                }
            }

            String[][] techs = new String[][]{
                    new String[]{
                            NfcA.class.getName(),
                            NfcB.class.getName(),
                            NfcF.class.getName(),
                            NfcV.class.getName()
                    }
            };

            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techs);
        } else {
            // Only one observer is ever added, so repeated calls before resume do not stack. It
            // stays registered, so every later resume re-enables the dispatch.
            if (resumeListener == null) {
                resumeListener = new ActivityResumeListener();
                talnolorContext.getActivity().getLifecycle().addObserver(resumeListener);
            }
        }
    }

    public void disableForeground() {
        // The observer is removed first so that a later resume does not re-enable the dispatch.
        if (resumeListener != null) {
            talnolorContext.getActivity().getLifecycle().removeObserver(resumeListener);
        }
        resumeListener = null;
        for (String action : nfcActions()) {
            ((ListenerRegistry) talnolorContext.getListenerRegistry()).listeners.remove(action);
        }
        // Disabling the dispatch is skipped when the activity is not resumed; only the registry
        // and observer are cleaned up then.
        if (talnolorContext.getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            nfcAdapter.disableForegroundDispatch(talnolorContext.getActivity());
        }
    }

    public class ActivityResumeListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            enableForeground();
        }
    }

    public static class NfcDisabledException extends RuntimeException {
        public NfcDisabledException(String msg) {
            super(msg);
        }
    }

    public class NdefIntentHandler implements NfcIntentReceiver {

        @Override
        public void onIntentReceived(@NonNull Intent intent) {
            String action = intent.getAction();
            Parcelable[] rawMessages;
            NdefMessage[] messages = null;
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (rawMessages != null) {
                    messages = new NdefMessage[rawMessages.length];
                    for (int i = 0; i < rawMessages.length; i++) {
                        messages[i] = (NdefMessage) rawMessages[i];
                    }
                }
            }

            if (messages != null) {
                if ((LocationInputNfc)locationInput == null) throw null;
                if (DebugFlags.isEnabled()) {
                    for (NdefMessage m : messages) {
                        m.toString();
                    }
                }

            }
        }
    }
}
