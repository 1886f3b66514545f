package de.rendavia.mticket.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import de.rendavia.mticket.crypto.HashAlgorithms;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The DeviceIdProvider allows to hash the provided deviceID value.
 */
public class DeviceIdProvider {

    /**
     * Computed on first use and reused for the life of the process.
     */
    private static String cachedId = null;

    public static String getHashedDeviceId(Context context) {
        return HashAlgorithms.sha1(getDeviceId(context));
    }

    public static String getDeviceId(Context context) {

        if (null == cachedId) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // id => 9774d56d682e549c happens on android emulators to not get to many
            // same ids.
            if (id == null || id.equals("9774d56d682e549c")) {
                String serial = null;
                try {
                    // SystemProperties is reached by reflection; any reflection failure leaves
                    // serial null and the hash fallback is used.
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    serial = (String) get.invoke(c, "ro.serialno");
                } catch (ClassNotFoundException e) {
                    // no need
                } catch (NoSuchMethodException e) {
                    // no need
                } catch (IllegalAccessException e) {
                    // no need
                } catch (InvocationTargetException e) {
                    // no need
                }

                /* use serialnumber - if exists - as the id - otherwise reuse the fallback id */
                if (serial != null && serial.length() > 0) {
                    cachedId = serial;
                } else {
                    // SHA-1 of manufacturer, device and model, so devices of the same model get
                    // the same id.
                    cachedId = HashAlgorithms.sha1(Build.MANUFACTURER + " " + Build.DEVICE + " - '" + Build.MODEL + "'");
                }
            } else {

                cachedId = id;
            }
        }

        return cachedId;
    }
}
