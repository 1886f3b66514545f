/*
 * UI entry bound to one request option by key, with the kind of widget to show, optional per-value
 * description strings and a flag to hide the name. It is active whenever the request params report
 * its option as active.
 */
package de.talnolor.data.request.options.ui;

import androidx.annotation.NonNull;

import app.talnolor.ConfigKey;
import app.talnolor.RequestParams;

public class OptionUiElement extends OptionUiDefinition {

    private boolean hideOptionName;

    @ConfigKey("option")
    private String optionKey;

    @ConfigKey("gui")
    private UiElement uiElement;

    private String[] valueDescriptions;

    public String getOptionKey() {
        return optionKey;
    }

    /**
     * Always OPTION, whatever setType stored.
     */
    @Override
    public @NonNull Type getType() {
        return Type.OPTION;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public String[] getValueDescriptions() {
        return valueDescriptions;
    }

    @Override
    public boolean isActive(@NonNull RequestParams params) {
        // Passes optionKey as is, which is null if setOptionKey was never called.
        return params.isOptionActive(optionKey);
    }

    public boolean isHideOptionName() {
        return hideOptionName;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setUiElement(UiElement uiElement) {
        this.uiElement = uiElement;
    }

    public void setValueDescriptions(String[] valueDescriptions) {
        this.valueDescriptions = valueDescriptions;
    }

    public enum UiElement {
        CHECKBOX, MENU, SLIDER, TIMEPICKER, TEXT, RADIO
    }
}
