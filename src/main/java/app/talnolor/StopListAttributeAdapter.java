package app.talnolor;

import android.content.Context;

import java.util.List;

/**
 * The attributes of a section that has stops (StopList): listed as AttributeListAdapter lists them, taken from the
 * section's own attributes.
 */
public class StopListAttributeAdapter extends AttributeListAdapter {

    public StopListAttributeAdapter(Context context, StopList stopList, List<?> selection) {
        super(context, ((ConnectionSection) stopList).getAttributes(), selection);
    }
}
