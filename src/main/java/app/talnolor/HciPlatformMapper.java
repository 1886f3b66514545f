/*
 * Converts an HCI model platform into the app's Platform value. The platform text is kept as it
 * is, and its short type code is translated into the app's platform type enum by a private switch.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIPlatform;
import de.talnolor.hci.model.HCIPlatformType;

public final class HciPlatformMapper {
    @Nullable
    public static Platform toPlatform(@Nullable HCIPlatform platform) {
        // A null input gives null back, so callers can pass an absent platform straight through.
        if (platform == null) {
            return null;
        }
        return new Platform(platform.getTxt(), toPlatformType(platform.getType()));
    }

    private static TalnolorDataTypes.PlatformType toPlatformType(HCIPlatformType type) {
        // A missing type maps to UNKNOWN, as does any code not listed in the switch below, so the
        // conversion never throws for an unexpected code.
        if (type == null) {
            return TalnolorDataTypes.PlatformType.UNKNOWN;
        }
        switch (type) {
            case PL:
                return TalnolorDataTypes.PlatformType.PLATFORM;
            case ST:
                return TalnolorDataTypes.PlatformType.STOP_PLATFORM;
            case GA:
                return TalnolorDataTypes.PlatformType.GATE;
            case PI:
                return TalnolorDataTypes.PlatformType.PIER;
            case SL:
                return TalnolorDataTypes.PlatformType.PARKING_LOT;
            case FL:
                return TalnolorDataTypes.PlatformType.FLOOR;
            case CI:
                return TalnolorDataTypes.PlatformType.CHECK_IN;
            case CO:
                return TalnolorDataTypes.PlatformType.CHECK_OUT;
            // X is the one code that maps to IGNORE, and H is the one that maps to INFO.
            case X:
                return TalnolorDataTypes.PlatformType.IGNORE;
            case H:
                return TalnolorDataTypes.PlatformType.INFO;
            default:
                return TalnolorDataTypes.PlatformType.UNKNOWN;
        }
    }
}
