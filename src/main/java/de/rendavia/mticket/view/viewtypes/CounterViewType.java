/*
 * Links this single-choice field to other fields through a progress value. loadChoices records,
 * for each choice whose semester type id is not 0, that id under the choice key in countsByKey.
 * When a value is set or a price message is applied for a non-null choice, the id for the choice
 * returned by perform() is sent to every registered listener. As a listener itself, the field
 * filters its choices by the value it receives. For example, with choice A (id 2) and choice B (id
 * 0), selecting A sends 2 and selecting B sends 0. A receiving counter then shows only id 2
 * choices, or all choices for 0.
 */
package de.rendavia.mticket.view.viewtypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import de.rendavia.mticket.model.manifest.ProgressFilter;
import de.rendavia.mticket.model.manifest.ProgressListener;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.fieldtype.FieldTypeInput;
import de.rendavia.mticket.view.viewtypes.content.Choice;

public class CounterViewType extends ViewTypeDialogSingleChoice implements ProgressFilter, ProgressListener {
    /**
     * 0 or less turns the filter off; it is changed only by onProgress.
     */
    private int filterValue = 0;
    /**
     * Holds only choices with a non-zero semester type id, so a missing key stands for 0.
     */
    private final HashMap<String, Integer> countsByKey = new HashMap<>();
    /**
     * Copy-on-write, so a listener that registers during notifyListeners does not break the loop
     * that is running.
     */
    private CopyOnWriteArraySet<ProgressListener> listeners = new CopyOnWriteArraySet<>();

    public CounterViewType(FieldView fv) {
        super(fv);
    }

    private void notifyListeners() {
        // Notifications go out only when the field type is FieldTypeInput; for any other type,
        // listeners are never told.
        if (getFieldView().getFieldType() instanceof FieldTypeInput) {
            String choiceKey = perform().getKey();
            Integer key = countsByKey.get(choiceKey);

            if (key == null) {
                key = Integer.valueOf(0);
            }

            int value = key.intValue();
            for (ProgressListener l : listeners)
                l.onProgress(value);
        }
    }

    @Override
    public void applyPriceMessage(Choice choice) {
        super.applyPriceMessage(choice);
        if (choice != null) {
            notifyListeners();
        }
    }

    @Override
    public List<Choice> getChoices() {
        List<Choice> choices = super.getChoices();
        // Example: with filterValue 2, choices with ids 2, 0 and 3 reduce to the single id 2
        // choice, and a new list is built each time.
        if (filterValue > 0) {
            List<Choice> filteredChoices = new ArrayList<>(choices.size());
            for (Choice choice : choices) {
                if (choice.getSemesterTypeId() == filterValue) {
                    filteredChoices.add(choice);
                }
            }
            choices = filteredChoices;
        }
        return choices;
    }

    @Override
    public void updateValue(String value) {
        super.updateValue(value);
        // Notifies only once perform() yields a choice, because notifyListeners reads its key.
        if (perform() != null) {
            notifyListeners();
        }
    }

    @Override
    public List<Choice> loadChoices() {
        List<Choice> choices = super.loadChoices();
        for (Choice c : choices) {
            if (c.getSemesterTypeId() != 0) {
                countsByKey.put(c.getKey(), Integer.valueOf(c.getSemesterTypeId()));
            }
        }
        return choices;
    }

    @Override
    public void onProgress(int value) {
        // Reopening the dialog is skipped when the value is unchanged, so repeated equal
        // notifications cost nothing.
        if (value != filterValue) {
            filterValue = value;
            resetDialog();
        }
    }

    @Override
    public boolean accept(ProgressListener listener) {
        // Refusing itself keeps the field from filtering its own choices on its own selection. add
        // returns false for a listener that is already registered.
        if (listener == null || listener.equals(this)) {
            return false;
        }
        return listeners.add(listener);
    }
}
