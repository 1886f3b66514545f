/*
 * Converts a server platform into the model's platform. parse keeps the platform's text and maps
 * its type through toType. toType switches on the enum constant's name and falls back to UNKNOWN
 * for a null or unlisted type.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.Platform;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIPlatform;
import de.talnolor.hci.model.HCIPlatformType;

/**
 * Turns an HCI platform (text and type) into a platform of the data model.
 */
public final class PlatformParser {

    private PlatformParser() {
    }

    @Nullable
    public static Platform parse(@Nullable HCIPlatform platform) {
        // A platform without text yields no Platform at all, so callers must handle null even when
        // they pass a non-null argument.
        if (platform == null || platform.getTxt() == null) {
            return null;
        }
        return new Platform(platform.getTxt(), toType(platform.getType()));
    }

    public static TalnolorDataTypes.PlatformType toType(@Nullable HCIPlatformType type) {
        if (type == null) {
            return TalnolorDataTypes.PlatformType.UNKNOWN;
        }
        // Because the switch is on name(), a constant added to HCIPlatformType without a case here
        // falls to default and becomes UNKNOWN; "X" is mapped to IGNORE instead.
        switch (type.name()) {
            case "PL": return TalnolorDataTypes.PlatformType.PLATFORM;
            case "ST": return TalnolorDataTypes.PlatformType.STOP_PLATFORM;
            case "PI": return TalnolorDataTypes.PlatformType.PIER;
            case "GA": return TalnolorDataTypes.PlatformType.GATE;
            case "FL": return TalnolorDataTypes.PlatformType.FLOOR;
            case "SL": return TalnolorDataTypes.PlatformType.PARKING_LOT;
            case "CI": return TalnolorDataTypes.PlatformType.CHECK_IN;
            case "CO": return TalnolorDataTypes.PlatformType.CHECK_OUT;
            case "X": return TalnolorDataTypes.PlatformType.IGNORE;
            default: return TalnolorDataTypes.PlatformType.UNKNOWN;
        }
    }
}
