/*
 * Lays out several ZoneEditText fields for entering more than one value in a dialog, and decides
 * whether the host dialog's OK button is enabled. configure must run first. It stores the counts
 * and length limits and creates one zone per count. It also registers this view as each zone's
 * entry listener and editor action listener. Each text change comes back through onValidText or
 * onInvalidText, which moves focus and calls updateButtons. The host is cast to ZoneViewType to
 * reach its dialog, field view and OK button. Values arrive as a comma-separated string through
 * setErrorText, are normalized for the active backend, and are read back with getValues,
 * getValidValues or getJoinedValue.
 */
package de.rendavia.mticket.view.edittext.zone;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.edittext.LimitedEntryEditText;
import de.rendavia.mticket.view.viewtypes.ViewTypeDialog;
import de.rendavia.mticket.view.viewtypes.ZoneViewType;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ZoneCompoundView extends LinearLayout implements
        LimitedEntryEditText.EntryListener,
        ViewTypeDialog.DialogController,
        TextView.OnEditorActionListener {

    private ZoneHost host;

    /**
     * All of these limits stay 0 until configure sets them. A maxLength of 0 is treated as "no
     * length limit" by updateButtons and getValidValues.
     */
    private int zoneCount = 0;
    private int requiredCount = 0;
    private int minLength = 0;
    private int maxLength = 0;
    /**
     * Set only when more than four zones are configured. It is the number of rows of up to four
     * zones each.
     */
    private int rowCount = 0;

    private final List<ZoneEditText> zones = new ArrayList<>();

    public interface ZoneHost {

    }

    public ZoneCompoundView(Context context) {
        super(context);
        init();
    }

    private static LayoutParams createZoneParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        return params;
    }

    public void focusNextEmpty(String text) {
        // Focus moves only when the edited zone has just reached maxLength. It then goes to the
        // first empty zone in list order, not necessarily the one after the edited zone.
        if (text.length() == maxLength) {
            for (int i = 0; i < zones.size(); i++) {
                if (zones.get(i).getText().length() == 0) {
                    zones.get(i).requestFocus();
                    return;
                }
            }
        }
    }


    public void init() {
        setWillNotDraw(false);
        setLayoutParams(createZoneParams());
        setOrientation(HORIZONTAL);
    }

    public void onValidText(String text) {
        focusNextEmpty(text);
        updateButtons();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // perform action on keyboard ok/done/next pressed
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            LogCat.v("ZoneCompoundView", "onEditorAction actionId " + actionId);
            ((ZoneViewType) host).getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return true;
        }

        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (zones.size() > 0 && rowCount > 0) {
            int w = zones.get(0).getWidth();
            // Only the last row is resized. With 6 zones, rowCount is 2, so indices 4 and 5 get
            // the current width of zone 0. A partly filled row then does not stretch to other
            // widths.
            for (int i = (rowCount - 1) * 4; i < Math.min(rowCount * 4, zoneCount); i++) {
                if (i<0 || i >= zones.size()) {
                    continue;
                }
                LinearLayout.LayoutParams params = createZoneParams();
                params.width = w;
                zones.get(i).setLayoutParams(params);
            }
        }
    }

    public void setHost(ZoneHost inputHost) {
        host = inputHost;
    }

    public void configure(Window window,
                          int requiredCount,
                          int zoneCount,
                          int minLength,
                          int maxLength,
                          String inputMode) {
        this.requiredCount = requiredCount;
        this.zoneCount = zoneCount;
        this.maxLength = maxLength;
        this.minLength = minLength;

        // This runs before the zone list is rebuilt, so it counts the values of whatever zones
        // existed before.
        updateButtons();

        zones.clear();

        if (this.zoneCount <= 4) { // show up to four zones without wrapping, some of them optional
            setOrientation(HORIZONTAL);
            for (int i = 0; i < this.zoneCount; i++) {
                ZoneEditText zone = new ZoneEditText(getContext());
                zone.setWindow(window);
                zone.setLayoutParams(createZoneParams());
                zone.setEntryListener(this);
                zone.getAutoCompleteView().setOnEditorActionListener(this);
                zone.configure(minLength, maxLength, inputMode);
                // Zones at or after requiredCount are labelled optional. With 3 zones and
                // requiredCount 1, zones 1 and 2 get the hint.
                if (i >= requiredCount) {
                    zone.setHint(zone.getContext().getString(R.string.optional_value));
                }
                zones.add(i, zone);
                addView(zone, i);
            }
        } else { // more than four zones are planned
            setOrientation(VERTICAL);
            // Example: 6 zones give ceil(6 / 4.0) = 2 rows, holding indices 0 to 3 and 4 to 5.
            rowCount = (int)Math.ceil(this.zoneCount/4.0);
            for (int i = 0; i < this.zoneCount; i++) {
                ZoneEditText zone = new ZoneEditText(getContext());
                zone.setWindow(window);
                zone.setLayoutParams(createZoneParams());
                zone.setEntryListener(this);
                zone.getAutoCompleteView().setOnEditorActionListener(this);
                zone.configure(minLength, maxLength, inputMode);
                // we have to center zones when more than 4 are present
                zone.setGravity(Gravity.CENTER);
                if (i >= requiredCount) {
                    zone.setHint(zone.getContext().getString(R.string.optional_value));
                }
                // In this branch the zones are not added to this view directly. Instead they are
                // placed into centered row layouts below.
                zones.add(i, zone);
            }

            // now place zones into rows so that they're centered
            int from;
            for (int i = 0; i < rowCount; i++) {
                LinearLayout row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                rowParams.gravity = Gravity.CENTER_HORIZONTAL;
                row.setLayoutParams(rowParams);
                from = i * 4;
                for (int j = from; j < Math.min((i + 1) * 4, zoneCount); j++) {
                    if (j<0 || j >= zones.size()) {
                        continue;
                    }
                    row.addView(zones.get(j));
                }
                addView(row);
            }
        }
    }

    public void onInvalidText(String text) {
        focusNextEmpty(text);
        updateButtons();
    }

    public void updateButtons() {
        if (host != null) {
            // With no zones, the field view is hidden and OK stays disabled. Otherwise OK needs at
            // least requiredCount values within the length range and no non-empty value outside
            // it.
            if (zoneCount > 0) {
                ((ZoneViewType) host).getFieldView().setVisibility(View.VISIBLE);
                List<String> values = getValues();
                int validValues = 0;
                int invalidValues = 0;
                for (int i = 0; i < values.size(); i++) {
                    String s = values.get(i);
                    // Example with min 2, max 4 and requiredCount 2: the values "AB" and "ABCDE"
                    // give 1 valid and 1 invalid, so OK is disabled.
                    if (s.length() <= maxLength && s.length() >= minLength) {
                        validValues++;
                    } else if (s.length() > 0) {
                        invalidValues++;
                    }
                }
                // A maxLength of 0 skips the count check and always enables OK.
                if (maxLength != 0) {
                    if (validValues >= requiredCount && invalidValues == 0) {
                        ((ZoneViewType) host).enableOkButton();
                    } else {
                        ((ZoneViewType) host).disableOkButton();
                    }
                } else {
                    ((ZoneViewType) host).enableOkButton();
                }
            } else {
                ((ZoneViewType) host).getFieldView().setVisibility(View.GONE);
                ((ZoneViewType) host).disableOkButton();
            }
        }
    }

    /**
     * Returns a list with the non-empty values of all zones.
     */
    public List<String> getValues() {
        ArrayList<String> result = new ArrayList<>();
        if (zones.size() > 0) {
            for (ZoneEditText zone : zones) {
                if (zone.getText().length() > 0) {
                    result.add(zone.getText().toString());
                }
            }
        }
        return result;
    }

    /**
     * Sets the text value of the single zone EditText GUI element.
     */
    public void setValue(int i, String value) {
        if (zones.size() > i) {
            // The listener is detached while the text is set, so filling a zone does not call back
            // into focusNextEmpty or updateButtons.
            zones.get(i).setEntryListener(null);
            zones.get(i).setErrorText(value);
            zones.get(i).setEntryListener(this);
        }
    }

    public void setValues(List<String> values, boolean valuesAreNormalized) {
        // clean up
        for (int i = 0; i < zones.size(); i++) {
            setValue(i, null);
        }
        if (!valuesAreNormalized) {
            values = normalize(values);
        }
        // Extra values beyond the zone count are dropped. With exactly two zones, the second zone
        // shows the last value instead: zones 2 and values [A, B, C] give A and C.
        if (zones.size() < values.size()) { // more values than zones
            for (int i = 0; i < zones.size(); i++) {
                setValue(i, values.get(i));
            }
            if (zones.size() == 2) {
                setValue(1, values.get(values.size() - 1));
            }
        } else { // at least as many zones as values
            // place elements to the zones starting from 0
            for (int i = 0; i < zones.size(); i++) {
                setValue(i, null);
            }
            for (int i = 0; i < zones.size(); i++) {
                // Empty strings are skipped, so a zone whose value is "" stays cleared.
                if (values.size() > i && values.get(i).length() > 0) {
                    setValue(i, values.get(i));
                }
            }
        }
    }

    /**
     * Returns an empty list for null. Otherwise it applies the active backend's rules in order:
     * duplicates are removed first, keeping the first occurrence and its position, and the list is
     * sorted afterwards.
     */
    public static List<String> normalize(List<String> values) {
        // if values list is null then create empty list
        if (values == null) {
            return new ArrayList<>();
        }

        // if backend doesn't allow duplicate values, eliminate them
        if (!BackendRegistry.getActiveBackend().allowsDuplicateValues()) {
            Set<String> unique = new LinkedHashSet<>(values);
            values = new ArrayList<>(unique);
        }

        // if backend sorts multiple values, we should too
        if (BackendRegistry.getActiveBackend().sortsMultipleValues()) {
            Collections.sort(values);
        }

        return values;
    }

    @Override
    public void setErrorText(String text) {
        if (text == null) {
            setValues(new ArrayList<String>(), true);
        } else {
            // Each comma-separated piece is trimmed, so "A , B" becomes [A, B] before normalizing.
            String[] pieces = text.split(",");
            for (int i = 0; i < pieces.length; i++) {
                pieces[i] = pieces[i].trim();
            }
            setValues(Arrays.asList(pieces), false);
        }
    }

    /**
     * Returns the non-empty string values, joined.
     */
    public String getJoinedValue() {
        List<String> values = getValues();
        values = normalize(values);
        // Writes the normalized values back into the zones, so reading the joined value also
        // reorders and deduplicates what the user sees.
        setValues(values, true);
        String repre = values.toString();
        // List.toString gives "[A, B]". Removing the first and last character leaves "A, B".
        return repre.substring(1, repre.length()-1);
    }

    public ArrayList<String> getValidValues() {
        ArrayList<String> result = new ArrayList<>();
        if (zones != null && zones.size() > 0) {
            for (ZoneEditText zone : zones) {
                String val = zone.getText().toString();
                // Unlike getValues, this keeps empty zones whenever 0 lies within the range or
                // maxLength is 0. With min 0, a blank zone yields "".
                if ((val.length() <= maxLength && val.length() >= minLength) || maxLength == 0) {
                    result.add(zone.getText().toString());
                }
            }
        }
        return result;
    }

    @Override
    public void onShown() {
        if (zones != null && zones.size() > 0) {
            zones.get(0).onShown();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
