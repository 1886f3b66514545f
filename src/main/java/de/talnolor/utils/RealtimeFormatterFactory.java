/*
 * Builds a RealtimeFormatter for a stop-time view from the view's style attributes. It sets a
 * fixed realtime icon, the delay, cancelation, text style and icon size values, then uses the
 * configured delay position to decide whether the delay goes on the same line as the time. The
 * method is static and synchronized, so concurrent callers take turns on the class lock.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import app.talnolor.ProtocolUtils;

public class RealtimeFormatterFactory
{

    /**
     * This is used to set the delay position for various contexts
     */

    public synchronized static RealtimeFormatter getRealTimeFormatterForStopView(Context context, TypedArray typedArray)
    {
        RealtimeFormatter formatter = new RealtimeFormatter(context);
        formatter.setRtIconResId(R.drawable.haf_rt_stboard);

        //default values
        formatter.setShowDelay(typedArray.getBoolean(R.styleable.StopTimeView_hafShowDelay, true));
        formatter.setShowCancelation(typedArray.getBoolean(R.styleable.StopTimeView_showCancelation, true));
        formatter.setDelayTextStyleId(typedArray.getResourceId(R.styleable.StopTimeView_delayTextStyle, 0));
        formatter.setTimeTextStyleId(typedArray.getResourceId(R.styleable.StopTimeView_timeTextStyle, 0));
        // When the attribute is absent this stays -1, which getRtIconSpan treats as no size cap,
        // so the icon keeps its intrinsic size.
        formatter.setIconMaxSize(typedArray.getDimensionPixelSize(R.styleable.StopTimeView_iconMaxSize, -1));
        // Defaults to 0 when unset; it is matched against the zero-based index of each key below.
        int delayPosition = typedArray.getInteger(R.styleable.StopTimeView_delayPosition, 0);

        for (int key : ProtocolUtils.copyProductCodes(3)) {
            if (ProtocolUtils.zeroBasedIndex(key) == delayPosition) {
                MainConfig config = MainConfig.instance;
                MainConfig.DelayedTimeFormat delayedTimeFormat = config.getDelayedTimeFormat();

                // Key 1 puts the delay on the same line; every other key puts it on a new line
                // unless the key-3 case below overrides it.
                boolean sameLine = key == 1;
                if (key == 3 && config.requireOverride()) {
                    // For key 3 with an override required, only SCHEDULED_REAL moves the delay to
                    // a new line; other formats stay on the same line.
                    sameLine = delayedTimeFormat != MainConfig.DelayedTimeFormat.SCHEDULED_REAL;
                }
                formatter.setSameLineDelay(sameLine);

                return formatter;
            }
        }

        // Reached only when no key's index equals the attribute value, so an unsupported position
        // fails loudly instead of yielding a half-configured formatter.
        throw new IllegalArgumentException("Invalid DelayPosition! ID was " + delayPosition);
    }
}
