/*
 * Base description of one entry on the request options screen. It holds string ids for name,
 * description, content description and icon, plus a type, a description provider, a url, tooltips
 * and layout flags. Subclasses override isActive to judge the entry against the current request
 * params, and isVisible combines that result with constraintDisablesOption. OptionUiElement and
 * OptionUiGroup override getType, so the stored type matters only for other entries.
 */
package de.talnolor.data.request.options.ui;

import androidx.annotation.NonNull;

import app.talnolor.ConfigKey;
import app.talnolor.RequestParams;

import java.util.List;

/**
 * Configuration of the UI components used to change request options.
 */

public class OptionUiDefinition {

    private boolean addDividers;

    @ConfigKey("contentDescription")
    private String contentDescriptionId;

    private boolean constraintDisablesOption;

    @ConfigKey("description")
    private String descriptionId;

    /**
     * Defaults to DEFAULT when the configuration gives no provider.
     */
    private DescriptionProviderType descriptionProvider = DescriptionProviderType.DEFAULT;

    @ConfigKey("icon")
    private String iconId;

    @ConfigKey("name")
    private String nameId;

    /**
     * Defaults to OPTION. The subclasses shown ignore this field and return a fixed type.
     */
    private Type type = Type.OPTION;

    private String url;

    private List<OptionsTooltip> tooltips;

    public String getContentDescriptionId() {
        return contentDescriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public DescriptionProviderType getDescriptionProvider() {
        return descriptionProvider;
    }

    public String getIconId() {
        return iconId;
    }

    public String getNameId() {
        return nameId;
    }

    public List<OptionsTooltip> getTooltips() {
        return tooltips;
    }

    public @NonNull Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    /**
     * Check whether this option should be visible in the UI or not
     *
     * @param params current request parameters
     * @return <code>true</code> if the condition for this option is fulfilled
     */
    public boolean isActive(@NonNull RequestParams params) {
        // The base entry counts as always active; subclasses narrow this.
        return true;
    }

    /**
     * Visible when constraintDisablesOption is set, even if inactive; otherwise visible only when
     * isActive returns true. Example: flag false and isActive false gives hidden. Because the
     * method is final, subclasses change visibility only through isActive.
     */
    public final boolean isVisible(@NonNull RequestParams params) {
        return constraintDisablesOption || isActive(params);
    }

    public void setAddDividers(boolean addDividers) {
        this.addDividers = addDividers;
    }

    public void setContentDescriptionId(String contentDescriptionId) {
        this.contentDescriptionId = contentDescriptionId;
    }

    public void setDescriptionId(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setDescriptionProvider(DescriptionProviderType descriptionProvider) {
        this.descriptionProvider = descriptionProvider;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    /**
     * Has no effect on what OptionUiElement or OptionUiGroup return from getType.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum Type {
        OPTION, GROUP, PRODUCTS, VIA, ANTI_VIA, LINE_FILTER, DIRECTION
    }

    public enum DescriptionProviderType {
        DEFAULT, EMPTY, PRODUCTS, DURATION
    }
}
