package de.rendavia.mticket.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanResult;

import de.rendavia.mticket.common.HexUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Represents a beacon by its MAC address and distance.
 *
 */
@SuppressLint("InlinedApi")
public class Beacon implements Cloneable {

    /** The device address (MAC). */
    private final String deviceAddress;

    /** The Beacon UUID as a byte array. */
    private final byte[] uuid;

    /** The Beacon major as a byte array. */
    private final byte[] major;

    /** The Beacon minor as a byte array. */
    private final byte[] minor;

    /** The Beacon transmitter power as a single byte. */
    private final byte txPower;

    /** The last scan timestamp. */
    private final long timestamp;

    /** The scan result. */
    private ScanResult scanResult;

    /** Beacon distance in meters. */
    private double distance = -1;

    /**
     * Instantiates a new beacon.
     *
     * @param result the Bluetooth scan result
     * @throws IllegalArgumentException If the beacon data cannot be parsed
     */
    @SuppressLint("NewApi")
    public Beacon(final ScanResult result) {
        this.scanResult = result;
        this.timestamp = System.currentTimeMillis();

        /*
         * Use Bluetooth MAC address to uniquely identify Bluetooth LE devices.
         */
        this.deviceAddress = scanResult.getDevice().getAddress();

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
        final byte[] manufactData = scanResult.getScanRecord().getManufacturerSpecificData(0x004C);

        // A scan record without manufacturer data under company id 0x004C cannot be a beacon of
        // this layout.
        if (manufactData == null) {
            throw new IllegalArgumentException("manufactData is null");
        } else if (manufactData.length != 23) {
            /*
             * should be always 23 Bytes long, restricted by Apple design
             * restrictions.
             */
            throw new IllegalArgumentException("manufactData doesn't match Apples length");
        }

        // The type byte must be 0x02 and the length byte 0x15 (21 bytes of payload) before the
        // fixed offsets below are read.
        if (manufactData[0] != 0x02) {
            throw new IllegalArgumentException(
                    "data type of manufactData is wrong, not a beacon");
        }

        if (manufactData[1] != 0x15) {
            throw new IllegalArgumentException(
                    "data length is manufactData wrong, not a beacon");
        }

        /*
         * UUID should be 16 bytes long.
         */
        this.uuid = new byte[16];
        // The length check above guarantees the offsets 2 to 22 stay within the 23-byte array.
        System.arraycopy(manufactData, 2, uuid, 0, 16);

        /*
         * Major.
         */
        // major at position 18 amount 2
        this.major = new byte[2];
        System.arraycopy(manufactData, 18, major, 0, 2);

        /*
         * Minor.
         */
        // minor at position 20 amount 2
        this.minor = new byte[2];
        System.arraycopy(manufactData, 20, minor, 0, 2);

        /*
         * txCalibratedPower.
         */
        this.txPower = manufactData[manufactData.length - 1];

        // Distance depends on txPower, so it must be computed only after txPower is assigned.
        updateDistance();
    }

    /**
     * Calculate distance to beacon from current RSSI and transmission power.
     * Should be used after a new scanResult is stored.
     */
    @SuppressLint("NewApi")
    private void updateDistance() {
        // RSSI and txPower are both in dBm; their difference drives the estimate.
        int rssi = this.scanResult.getRssi();

        // calc distance out of rssi
        this.distance = Math.sqrt(Math.pow(10.0, (this.txPower - rssi) / 10.0));
    }

    /**
     * Returns the Minor of the beacon data (big endian).
     *
     * @return the beacon minor (i.e. beacon number)
     */
    public short getMinor() {
        // ByteBuffer reads big endian by default, so bytes 0x00 0x07 give minor 7.
        return ByteBuffer.wrap(this.minor).getShort();
    }

    @Override
    public Object clone() {
        try {
            // Shallow clone: the byte arrays and scan result are shared with the copy, which is
            // fine while the arrays are never written after construction.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (Beacon.class != obj.getClass()) {
            return false;
        }

        Beacon other = (Beacon)obj;

        // Distance, txPower and timestamp are left out, so a fresh scan of the same device
        // compares equal to an older one.
        if (this.deviceAddress == null) {
            if (other.deviceAddress != null) {
                return false;
            }
        } else if (!this.deviceAddress.equals(other.deviceAddress)) {
            return false;
        }

        if (!Arrays.equals(this.major, other.major)) {
            return false;
        }

        if (!Arrays.equals(this.minor, other.minor)) {
            return false;
        }

        if (!Arrays.equals(this.uuid, other.uuid)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Uses the same fields as equals so equal beacons always hash alike.
        result = prime * result + ((deviceAddress == null) ? 0 : deviceAddress.hashCode());
        result = prime * result + Arrays.hashCode(major);
        result = prime * result + Arrays.hashCode(minor);
        result = prime * result + Arrays.hashCode(uuid);

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("device=");
        sb.append(deviceAddress);
        sb.append(" uuid=").append(HexUtils.toHexString(this.uuid));
        sb.append(" major=").append(getMajor());
        // Same big-endian decoding as getMinor.
        sb.append(" minor=").append(ByteBuffer.wrap(this.minor).getShort());
        sb.append(" txCalibratedPower=").append(this.txPower);
        sb.append(" distance= ").append(this.distance).append("m");
        
        return sb.toString();
    }

    /**
     * Returns the beacon scan timestamp.
     *
     * @return the timestamp
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns the Bluetooth address of the beacon device.
     *
     * @return the Bluetooth address
     */
    @SuppressLint("NewApi")
    public String getDeviceAddress() {
        return this.deviceAddress;
    }

    /** 
     * Returns the beacon major.
     * 
     * @return the beacon major
     */
    public short getMajor() {
        return ByteBuffer.wrap(this.major).getShort();
    }

    /**
     * Returns the beacon estimated distance.
     * 
     * @return the estimated distance of the beacon from this device
     */
    public double getDistance() {
        return distance;
    }
}
