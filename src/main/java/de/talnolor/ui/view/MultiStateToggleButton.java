/*
 * Builds a horizontal row of toggle buttons from parallel arrays of tags, texts, descriptions,
 * icons and initial states, and reports the tags of the selected buttons to a SelectionListener.
 * setElements inflates a first, middle or last layout for each button, puts weighted spacers
 * between them and fills toggleButtons in tag order. setValue and setValueByTag then select by
 * that index, either toggling one button in multiSelect mode or making the chosen button the only
 * selected one. setElements must run before any method that reads toggleButtons, because the list
 * is null until then.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;

import lib.core.map.screen.widget.content.MapContentToggleListener;
import lib.core.ui.view.ToggleButtonClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Horizontal toggle buttons; either 1..n can be selected -- or a single one.
 */
public class MultiStateToggleButton extends LinearLayout {
    /**
     * Null until setElements runs; each call replaces it, and index i here is the same index that
     * the click listener and setValue use.
     */
    public List<View> toggleButtons;

    public SelectionListener selectionListener;

    @Nullable
    public VisibilityListener visibilityListener;

    /**
     * When true, setValue flips only the addressed button; when false, it selects that button and
     * clears all others.
     */
    public boolean multiSelect;
    /**
     * whether spacers should be added or not
     */
    public boolean addSpacers;
    /**
     * Layouts inflated as ComplexToggleButton: left for index 0, right for the last index and
     * single for every index in between, so a row of one element uses only leftLayoutRes.
     */
    public int leftLayoutRes;
    public int singleLayoutRes;
    public int rightLayoutRes;

    public MultiStateToggleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Without attributes, the fields keep Java defaults: false for both flags and 0 for all
        // three layout resources.
        if (attributeSet != null) {

            TypedArray a = getContext()
                    .obtainStyledAttributes(attributeSet, R.styleable.MultiStateToggleButton, 0, 0);

            try {
                // Attributes are read by position in the styleable; multiSelect defaults to false
                // and addSpacers to true.
                multiSelect = a.getBoolean(3, false);
                addSpacers = a.getBoolean(4, true);

                leftLayoutRes = a.getResourceId(1, R.layout.haf_view_mstb_left);
                singleLayoutRes = a.getResourceId(0, R.layout.haf_view_mstb_single);
                rightLayoutRes = a.getResourceId(2, R.layout.haf_view_mstb_right);
            } finally {
                // Runs in finally so the TypedArray is recycled even if a read throws.
                a.recycle();
            }
        }
    }

    /**
     * Adds an invisible spacer, unless this view wraps its content or spacers are disabled.
     *
     * @param weight spacing weight
     */
    public final void addSpacer(int weight) {
        // Requires layout params to be set already. Spacers are zero-size views whose weight
        // shares out leftover width; for three buttons setElements adds weights 1, 2, 2 and 1, so
        // the outer gaps are half as wide as the inner ones.
        if (getLayoutParams().width != LayoutParams.WRAP_CONTENT && addSpacers) {
            View spacer = new View(getContext());
            spacer.setLayoutParams(
                    new LayoutParams(0, 0, weight));
            addView(spacer);
        }
    }

    public final String[] getSelectedTags() {
        final ArrayList<String> tags = new ArrayList<>();

        // Tags come back in button order; each selected button's tag is converted with toString.
        for (View toggleButton : toggleButtons) {
            if (toggleButton.isSelected()) {
                tags.add(toggleButton.getTag().toString());
            }
        }

        return tags.toArray(new String[tags.size()]);
    }

    public final void setViewSelected(View button, boolean selected) {
        if (button == null) {
            return;
        }
        button.setSelected(selected);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener is cast to MapContentToggleListener, so any other implementation throws
        // ClassCastException here; on becoming visible the stored index is applied again through
        // setValue.
        if (visibilityListener != null) {
            MapContentToggleListener listener = (MapContentToggleListener) visibilityListener;
            if (visibility == View.VISIBLE) {
                setValue(listener.owner.contentSettings.getSelectedIndex());
            }
        }
    }

    /**
     * @param tags the tags that will be used to programmatically select the button with the particular title;
     *             "correct"/full origin names recommended. Number of tags <b>must</b> be same as buttonTitles/buttonResourceIds!
     */
    public void setElements(String[] tags, CharSequence[] toolTipTexts, CharSequence[] contentDescriptionTexts, int[] drawableResourceIds, boolean[] initialStates) {
        final int elements;

        // The count is the longer of the two arrays; with no texts and four icons, it is 4.
        if (toolTipTexts == null) {
            elements = (drawableResourceIds == null ? 0 : drawableResourceIds.length);
        } else {
            elements = (drawableResourceIds == null)
                    ? toolTipTexts.length
                    // largest array length wins
                    : (Math.max(toolTipTexts.length, drawableResourceIds.length));
        }

        // check whether either texts or imageIds are supplied, ...
        if (elements == 0) {
            throw new IllegalArgumentException("neither texts nor images are setup");
        }

        // ... that there's a tag for EACH button, ...
        if (tags == null || tags.length != elements) {
            throw new IllegalArgumentException("wrong number of tags specified");
        }

        // + whether the 'initially-selected-flag' matches the number of items that are getting added, too
        boolean setInitStates = (initialStates != null && elements == initialStates.length);

        // Drops the previous buttons and spacers before the list is rebuilt below.
        removeAllViews();

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toggleButtons = new ArrayList<>(elements);

        for (int i = 0; i < elements; i++) {
            final ComplexToggleButton toggleButton;

            // With two elements this gives left then right; with three, it gives left, single,
            // right.
            if (i == 0) {
                //First item
                toggleButton = (ComplexToggleButton) inflater.inflate(leftLayoutRes, this, false);
            } else if (i == elements - 1) {
                //Last item
                toggleButton = (ComplexToggleButton) inflater.inflate(rightLayoutRes, this, false);
            } else {
                //Item inbetween
                toggleButton = (ComplexToggleButton) inflater.inflate(singleLayoutRes, this, false);
            }

            toggleButton.setTag(tags[i]);

            // Missing texts or descriptions become empty strings rather than null.
            toggleButton.setText(toolTipTexts != null ? toolTipTexts[i] : "");
            toggleButton.setContentDescription(contentDescriptionTexts != null ? contentDescriptionTexts[i] : "");

            // An icon id of 0 leaves the inflated layout's own image untouched.
            if (drawableResourceIds != null && drawableResourceIds[i] != 0) {
                toggleButton.setImageResource(drawableResourceIds[i]);
            }
            toggleButton.setOnClickListener(new ToggleButtonClickListener(this, i));
            addSpacer(i == 0 ? 1 : 2);
            addView(toggleButton);

            // A missing or wrong-length state array is ignored, and all true entries are applied
            // even when multiSelect is false.
            if (setInitStates) {
                // optional: for each button, set initial state: selected/default
                setViewSelected(toggleButton, initialStates[i]);
            }
            toggleButtons.add(toggleButton);
        }
        addSpacer(1);
        // Fires once after every rebuild, even if nothing is selected.
        if (selectionListener != null) selectionListener.onSelectionChanged(getSelectedTags());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This reaches spacers as well as buttons, and the layout's own enabled state changes too.
        super.setEnabled(enabled);
        // Child views include the spacers, not just the buttons.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * @param tagsId     resource id of the array with the string titles (the ones also passed into setElements)
     * @param iconsId    resource id of the array with the resource ids of the icons
     * @param selectedId optionally select an element of the array by default
     */
    public void setIcons(int tagsId, int iconsId, int... selectedId) {


        int[] resourceIds = null;
        String[] tagTexts = null;
        // Any failure reading either array leaves it null, so the check below throws
        // IllegalArgumentException.
        try {
            resourceIds = getResources().getIntArray(iconsId);
            tagTexts = getResources().getStringArray(tagsId);
        } catch (Exception ignore) {
        }

        if (tagTexts == null || resourceIds == null || tagTexts.length != resourceIds.length) {
            throw new IllegalArgumentException("wrong number of tags specified");
        }

        boolean[] states = new boolean[resourceIds.length];

        // Out-of-range indices are skipped and duplicates are harmless: with three icons, {0, 5}
        // gives {true, false, false}.
        if (selectedId != null && selectedId.length > 0) {
            for (int aSelectedId : selectedId) {
                if (aSelectedId >= 0 && aSelectedId < states.length) {
                    states[aSelectedId] = true;
                }
            }
        }

        setElements(tagTexts, null, null, resourceIds, states);
    }

    public void setIcons(List<String> titles, List<Integer> icons, List<String> descriptions, int... selectedId) {
        // Null lists become empty; if titles and icons are both empty, setElements throws because
        // there are no elements.
        if (icons == null) {
            icons = new ArrayList<>(0);
        }

        if (titles == null) {
            titles = new ArrayList<>(0);
        }

        if (descriptions == null) {
            descriptions = new ArrayList<>(0);
        }

        // Descriptions are not checked against this size.
        if (titles.size() != icons.size()) {
            throw new IllegalArgumentException("wrong number of tags specified");
        }

        boolean[] states = new boolean[icons.size()];

        if (selectedId != null && selectedId.length > 0) {
            for (int aSelectedId : selectedId) {
                if (aSelectedId >= 0 && aSelectedId < states.length) {
                    states[aSelectedId] = true;
                }
            }
        }

        String[] titleArr = new String[titles.size()];
        int[] iconArr = new int[titles.size()];
        String[] descriptionArr = new String[titles.size()];

        // Entries beyond the end of descriptions become null.
        for (int i = 0; i < titles.size(); i++) {
            titleArr[i] = titles.get(i);
            iconArr[i] = icons.get(i);
            // descriptions are optional and may be missing
            descriptionArr[i] = i < descriptions.size() ? descriptions.get(i) : null;
        }

        setElements(titleArr, null, descriptionArr, iconArr, states);
    }

    public void setOnMapContentVisibilityChangedListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setOnSelectionChangedListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setValue(int value) {
        // Snapshot taken before the change so the listener only fires on a real difference.
        String[] tags = getSelectedTags();

        for (int i = 0; i < toggleButtons.size(); i++) {
            // Example in single mode, value 2 of 3: buttons 0 and 1 are cleared and 2 is selected.
            // A value of -1 clears every button.
            if (multiSelect) {
                if (i == value) {
                    View v = toggleButtons.get(i);
                    if (v != null) setViewSelected(v, !v.isSelected());
                }
            } else {
                if (i == value) {
                    setViewSelected(toggleButtons.get(i), true);
                } else {
                    if (!multiSelect) {
                        setViewSelected(toggleButtons.get(i), false);
                    }
                }
            }
        }
        // Out-of-range values and unchanged selections, such as re-selecting the current button in
        // single mode, notify no one.
        if (value >= 0 && value < toggleButtons.size() && selectionListener != null && !Arrays.equals(tags, getSelectedTags())) {
            selectionListener.onSelectionChanged(getSelectedTags());
        }
    }

    /**
     * Selects the button with the given tag.
     *
     * @param tag the tag
     */
    public void setValueByTag(String tag) {
        int i;
        if (!TextUtils.isEmpty(tag)) {
            // The first matching tag wins; an empty or null tag, or no match, changes nothing.
            for (i = 0; i < toggleButtons.size(); i++) {
                if (tag.equals(toggleButtons.get(i).getTag())) {
                    setValue(i);
                    break;
                }
            }
        }
    }

    /**
     * Declares no methods; onVisibilityChanged only checks it for null and casts it.
     */
    public interface VisibilityListener {
    }

    public interface SelectionListener {
        void onSelectionChanged(String... selectedTags);
    }
}
