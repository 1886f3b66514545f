/*
 * Shows the user's emergency contacts and lets a tap on one send the view model's current status
 * message as an SMS. onCreate builds the view, the contact list and the
 * EmergencyLocationViewModel, binds the message text and progress indicator to its LiveData, and
 * starts a permission request when location permissions are missing. onPause and onResume share
 * viewModel.locationRequest: pausing stops and releases an active location request, and resuming
 * either reuses a recent last position or starts a fresh search. viewModel must be set by onCreate
 * before either lifecycle method runs.
 */
package app.talnolor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.PositioningResult;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BatteryService;
import de.talnolor.utils.livedata.BindingUtils;

/**
 * Activity to help the user get in contact with (chosen) emergency contact persons.
 */
public final class EmergencyHelpActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;

    /**
     * For handling permission requests.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            (androidx.activity.result.ActivityResultCallback) new FilterPredicate(3)
    );

    /**
     * The EmergencyContactAdapter used by this Activity.
     */
    public EmergencyContactAdapter adapter;

    /**
     * The view model for this Activity.
     */
    public EmergencyLocationViewModel viewModel;

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_screen_get_help);
        // set the status bar color for this screen
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, de.talnolor.spf.R.color.haf_kidsapp_statusbar_background_get_help));

        toolbar = findViewById(de.talnolor.spf.R.id.toolbar);
        setSupportActionBar(toolbar);

        // The flag defaults to false, so the hint only appears when the flag is explicitly
        // enabled.
        if (FeatureFlags.instance.isEnabled("EMERGENCY_SHOW_MESSAGE_HINT", false)) {
            findViewById(de.talnolor.spf.R.id.emergency_text_message_hint).setVisibility(View.VISIBLE);
        }

        adapter = new EmergencyContactAdapter();
        adapter.dialable = true;
        RecyclerView contactList = findViewById(de.talnolor.spf.R.id.emergency_contact_list);
        contactList.setAdapter(adapter);
        contactList.addItemDecoration(new SpacingItemDecoration(this, de.talnolor.spf.R.drawable.haf_divider));

        // The view model holds the location service and contact repository that the contact
        // observer, onPause and onResume use later.
        viewModel = new EmergencyLocationViewModel(
                new ContextHolder(this),
                new BatteryService(this),
                LocationServiceFactory.getLocationService(this),
                EmergencyContactRepository.getInstance(this),
                getApplicationContext());

        toolbar.setNavigationOnClickListener(v -> finish());
        // A click on a contact opens the SMS app with the emergency message to that contact.
        adapter.contactClickListener = contact -> {
            CharSequence message = viewModel.statusMessage.getValue();
            // A null status message is sent as an empty string; when sendSMS returns false the
            // user gets the no-SMS-app toast instead.
            if (!AppUtils.sendSMS(this, message != null ? message.toString() : "", contact.getPhoneNumber())) {
                Toast.makeText(this, de.talnolor.spf.R.string.haf_emergency_no_sms_app, Toast.LENGTH_LONG).show();
            }
        };

        TextView messageView = findViewById(de.talnolor.spf.R.id.emergency_text_message);
        BindingUtils.bindText(messageView, this, viewModel.statusMessage);
        BindingUtils.bindVisibleOrGone(findViewById(de.talnolor.spf.R.id.progress_emergency_location_update), this, viewModel.isEmergencyActive);

        // Each emission replaces the adapter's whole list and redraws every row, so contacts
        // removed from the repository also disappear here.
        viewModel.emergencyContactRepository.contacts.observe(this, contacts -> {
            adapter.contacts.clear();
            adapter.contacts.addAll(contacts);
            adapter.notifyDataSetChanged();
        });


        LocationPermissionChecker checker = new LocationPermissionChecker(getApplicationContext());
        // The request flow is only launched when a permission is missing; its results come back
        // through permissionLauncher.
        if (!checker.areAllPermissionsGranted())
            new PermissionRequestFlow(permissionLauncher, checker, new ThreadedUiCallback(this), new MultiCallback2(4))
                    .launch();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only an active request is cancelled; the bind token is released with it, and
        // locationRequest is nulled so a second pause does nothing.
        if (viewModel.locationRequest != null) {
            viewModel.locationService.cancelRequest(viewModel.locationRequest);
            viewModel.locationService.release(viewModel.bindToken);
            viewModel.locationRequest = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A request still running is cancelled before the last known position is asked for, so two
        // requests do not run side by side.
        if (viewModel.locationRequest != null) {
            viewModel.locationService.cancelRequest(viewModel.locationRequest);
        }
        viewModel.locationService.getLastLocation(positioning -> {
            // A last position younger than RECENT_LOCATION_AGE is used as found; otherwise a new one is requested.
            if (positioning != null && positioning.getTimestamp() != null
                    && System.currentTimeMillis() - positioning.getTimestamp().getTimeInMillis() < EmergencyLocationViewModel.Companion.getRECENT_LOCATION_AGE()) {
                // postValue is used because it may be called from any thread, not only the main
                // one.
                viewModel.positioningState.postValue(new PositioningResult(positioning, 2));
            } else {
                // A missing position or a missing timestamp also ends up here and triggers a new
                // search.
                viewModel.startLocating();
            }
        });
        AppUtils.setDarkmodeIfAvailable(this);
    }
}
