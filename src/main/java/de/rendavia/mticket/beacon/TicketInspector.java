package de.rendavia.mticket.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;

import de.rendavia.mticket.common.LogCat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The Singleton class scanning for nearby ticket inspection beacons.
 * The closest beacon is reported to the registered listeners.
 *
 */
public class TicketInspector implements BeaconTracker.BeaconTrackerListener {
    /** The instance of the singleton. */
    private static TicketInspector instance = null;

    /** The beacon UUID that should be scanned for. */
    private static final byte[] BEACON_UUID;

    /* Decode the hex UUID string into bytes. */
    static {
        // Fixed 32 hex digits; the loop turns each pair into one byte, filling all 16 bytes.
        String hex = "A77A1B6849A74DBF914C760D07FBB87B";
        byte[] uuid = new byte[16];
        for (int i = 0; i < 32; i += 2) {
            // The high digit is shifted left by four, so "A7" becomes 0xA7.
            uuid[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        BEACON_UUID = uuid;
    }

    /** The Bluetooth adapter used for scanning. */
    private BluetoothAdapter bluetoothAdapter;

    /** The Bluetooth LE scanner. */
    private BluetoothLeScanner leScanner;

    /** The listener of beacon closest events. */
    private final CopyOnWriteArraySet<TicketInspectionListener> listeners =
            new CopyOnWriteArraySet<TicketInspectionListener>();

    /** The Bluetooth scan callback. */
    @SuppressLint("NewApi")
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            LogCat.i("BeaconTicketInspection", "onBatchScanResults");
            for (ScanResult result : results) {
                LogCat.v("BeaconTicketInspection",
                        result.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogCat.w("BeaconTicketInspection",
                    "onScanFailed errorCode=" + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results whose manufacturer data do not fit the beacon layout make the Beacon
            // constructor throw, and they are logged and skipped.
            if (result != null) {
                try {
                    Beacon beacon = new Beacon(result);
                    tracker.addBeacon(beacon);
                } catch (IllegalArgumentException e) {
                    LogCat.w("BeaconTicketInspection", e.getClass().getSimpleName()
                            + " in onScanResult() " + e.getMessage());
                }
            }
        }
    };

    /** The beacon tracker. */
    private final BeaconTracker tracker = new BeaconTracker();

    private boolean scanning = false;

    /**
     * Private constructor. This class is a Singleton, use
     * {@code getInstance()} in order to get the Singleton's instance.
     */
    private TicketInspector() {

    }

    /**
     * Scanning stops only when the last listener leaves, both Bluetooth permissions are granted
     * and a scan is running.
     */
    public boolean unregisterListener(Context context, TicketInspectionListener listener) {
        boolean res = this.listeners.remove(listener);

        /*
         * If no listeners are registered any more, stop tracking beacons.
         */
        if (this.listeners.size() == 0
                && context.getPackageManager().checkPermission(
                        android.Manifest.permission.BLUETOOTH, context.getPackageName())
                        == PackageManager.PERMISSION_GRANTED
                && context.getPackageManager().checkPermission(
                        android.Manifest.permission.BLUETOOTH_ADMIN,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                && scanning) {

            // With Bluetooth off, scanning stays flagged on and the tracker keeps its listener.
            if (!bluetoothAdapter.isEnabled()) {
                return res;
            }

            scanning = false;
            /* Use Bluetooth LE. */
            leScanner.stopScan(scanCallback);
            // Detaching the tracker listener stops notifications from beacons already tracked.
            tracker.setListener(null);

        }

        return res;
    }

    /**
     * Getting the instance of the Singleton.
     *
     */
    public static TicketInspector getInstance() {
        // Lazy creation without locking; calls are expected from one thread.
        if (instance == null) {
            instance = new TicketInspector();
        }

        return instance;

    }

    /**
     * Returns whether the listener was newly added; a null listener is rejected without change.
     */
    public boolean registerListener(Context context, TicketInspectionListener listener) {
        if (listener == null) {
            return false;
        }

        boolean res = this.listeners.add(listener);

        // Only the first listener sets up Bluetooth and starts the scan; later ones receive the
        // cached closest beacon at once if there is one.
        if (this.listeners.size() == 1) {
            // This is the first listener, start measurement
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (res && tracker.getClosestBeacon() != null) {
                listener.onTicketInspectionInProgress(tracker.getClosestBeacon());
            }
        } else {
        	if(res && tracker.getClosestBeacon() != null){
        		listener.onTicketInspectionInProgress(tracker.getClosestBeacon());
        	}
            return res;
        }

        if (context.getPackageManager().checkPermission(android.Manifest.permission.BLUETOOTH,
                context.getPackageName()) != PackageManager.PERMISSION_GRANTED
                || context.getPackageManager().checkPermission(
                        android.Manifest.permission.BLUETOOTH_ADMIN,
                        context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            // Missing permissions leave the listener registered but no scan is started.
            return res;
        }

        /* Check if Bluetooth is enabled. */
        if (this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled()) {
            return res;
        }

        /* Use Bluetooth LE. */
        this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();

        // The tracker must know this listener before results arrive, so it is set before scanning
        // starts.
        tracker.setListener(this);
        /* Start scanning. */
        startScanning();
        
        return res;
    }

    /**
     * Start scanning for ticket beacons.
     *
     */
    private void startScanning() {
        /* Build filters to only use target beacon data. */
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();

        /*
         * ManufactData layout:
         *
         * Byte 0: data type = 02
         * Byte 1: data length = 15
         * Bytes 2 - 17: UUID
         * Bytes 18 - 19: Major
         * Bytes 20 - 21: Minor
         * Byte 22: txCalibratedPower
         */
        ByteBuffer manufactFilter = ByteBuffer.allocate(BEACON_UUID.length + 2);

        /* Align filter by beginning of manufact data. */
        manufactFilter.put(0, (byte) 0x02);
        // Bytes 0 and 1 match the type and length bytes checked in Beacon; the UUID follows at
        // offsets 2 to 17.
        manufactFilter.put(1, (byte) 0x15);

        /* Put in actual the UUID to search beacons for... */
        for (int i = 0; i < BEACON_UUID.length; i++) {
            manufactFilter.put(i + 2, BEACON_UUID[i]);
        }

        /* ...and set it as a filter. */
        builder.setManufacturerData(0x004c, manufactFilter.array());
        filters.add(builder.build());

        /* Build scan settings. */
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        // Low power mode trades update rate for battery use, so the closest beacon changes more
        // slowly.
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

        this.leScanner.startScan(filters, settingsBuilder.build(), this.scanCallback);
        // Set only after startScan so unregisterListener does not try to stop a scan that never
        // began.
        scanning = true;
    }

    /**
     * Called by the tracker from the scan callback; the listener set is safe to iterate while
     * others register.
     */
    public void notifyClosestBeaconChanged(Beacon beacon) {
        LogCat.d("BeaconTicketInspection", "onClosestBeaconChanged " + beacon);
        for (TicketInspectionListener listener : listeners) {
        	listener.onTicketInspectionInProgress(beacon);
        }
    }

    /**
     * Called from the cleanup timer thread, so listeners are notified off the main thread.
     */
    public void notifyBeaconListEmpty() {
        LogCat.d("BeaconTicketInspection", "onBeaconListEmpty()");
        for (TicketInspectionListener listener : listeners) {
        	listener.onTicketInspectionFinished();
        }
    }
}
