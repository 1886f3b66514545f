/*
 * Checks a profile image's height, width or byte size against a minimum or maximum from a Gson
 * config. A type such as "max_width" is turned into a bitmask: the low two bits pick the measure
 * (1 height, 2 width, 3 size) and the next two pick the bound (4 min, 8 max). The limit is read
 * from the config entry named like the type, and the message from "message".
 */
package de.rendavia.mticket.view.validator;

import com.google.gson.JsonObject;
import de.rendavia.mticket.view.viewtypes.ProfileImageViewType;
import de.rendavia.mticket.view.viewtypes.ViewType;

public class DimensionValidator extends Validator
{
    private final int spec;
    private final int limit;
    private final ProfileImageViewType target;

    public DimensionValidator(ProfileImageViewType pivt, String type, JsonObject conf)
    {
        // The type is passed to the base class, but the shown base constructor does not keep it.
        super(type, pivt, conf.get("message").getAsString());
        target = pivt;
        spec = parseSpec(type);
        // Unknown types are rejected here, and isSupported lets callers test a type before
        // building a validator.
        if (spec == -1)
        {
            throw new IllegalArgumentException("type == " + type);
        }
        // The config must hold an integer under exactly the type's name, such as "max_size". Gson
        // returns null for a missing key, and the call then throws.
        limit = conf.get(type).getAsInt();
    }

    public static boolean isSupported(String type)
    {
        return parseSpec(type) != -1;
    }

    @Override
    public boolean check(ViewType vt, boolean alwaysReturnValue)
    {
        // Without an image there is nothing to measure, so the check passes.
        if(!target.hasImage())
        {
			// nothing to check without an image
            return true;
        }
        final int value;
        // For "max_width" the spec is 0x8 | 0x2 = 0xa, so 0xa & 0x3 picks width and 0xa & 0xc
        // picks maximum.
        switch(spec & 0x3)
        {
            case 0x1:
                // height
                value = target.getBitmap().getHeight();
                break;
            case 0x2:
                // width
                value = target.getBitmap().getWidth();
                break;
            case 0x3:
                // file size
                value = target.getImageBytes().length;
                break;
            default:
                throw new IllegalStateException("spec == 0x" + Integer.toHexString(spec));
        }
        switch(spec & 0xc)
        {
            case 0x4:
                // minimum
				return !(value < limit);
            case 0x8:
                // maximum
                return !(value > limit);
            default:
                throw new IllegalStateException("spec == 0x" + Integer.toHexString(spec));
        }
    }

    /**
     * The prefix chooses the bound and the suffix the measure. Any other form, such as
     * "min_depth", gives -1.
     */
    private static int parseSpec(String type)
    {
        final int t1;
        if(type.startsWith("min_"))
        {
            t1 = 0x4;
        }
        else if(type.startsWith("max_"))
        {
            t1 = 0x8;
        }
        else
        {
            return -1;
        }
        if(type.endsWith("_height"))
        {
            return t1 | 0x1;
        }
        else if(type.endsWith("_width"))
        {
            return t1 | 0x2;
        }
        else if(type.endsWith("_size"))
        {
            return t1 | 0x3;
        }
        else
        {
            return -1;
        }
    }
}
