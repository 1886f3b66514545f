package de.talnolor.data.request.options.ui;

/**
 * A tooltip configured for an option UI element: the name of its text resource, whether it points
 * at the element or covers the screen, and its priority among the tooltips shown.
 */
public class OptionsTooltip {

    public enum TooltipType {
        TARGETED, SCREEN
    }

    private String key;
    private TooltipType tooltipType = TooltipType.TARGETED;
    private int priority;
    // tag (a number) of the product view a product tooltip points at
    private String targetTag;

    public String getKey() {
        return key;
    }

    public TooltipType getTooltipType() {
        return tooltipType;
    }

    public String getTargetTag() {
        return targetTag;
    }

    public int getPriority() {
        return priority;
    }
}
