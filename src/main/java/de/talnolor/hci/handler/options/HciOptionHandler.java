package de.talnolor.hci.handler.options;

import androidx.annotation.Nullable;

import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * How one request option of the app turns into HCI filters: the journey and GIS filters it adds,
 * whether only a non-default value counts (omitDefault), the one value that triggers it
 * (triggerValue, or any value when null) and the placeholder in the filters that the option's
 * value replaces (replaceByValue). Read from the app's option configuration (JSON).
 */
public class HciOptionHandler<T> {

    private boolean omitDefault;
    private T triggerValue;
    private Object replaceByValue;
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();

    public boolean isOmitDefault() {
        return omitDefault;
    }

    @Nullable
    public T getTriggerValue() {
        return triggerValue;
    }

    @Nullable
    public Object getReplaceByValue() {
        return replaceByValue;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }
}
