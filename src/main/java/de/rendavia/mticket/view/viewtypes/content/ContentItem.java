/*
 * Base for visibility rules attached to one view type: each subclass decides isVisible, and the
 * wrapped view type is fixed at construction.
 */
package de.rendavia.mticket.view.viewtypes.content;

import de.rendavia.mticket.view.viewtypes.ViewType;

public abstract class ContentItem {

    private final ViewType viewType;


    public ContentItem(ViewType viewType) {
        super();
        this.viewType = viewType;
    }


    public abstract boolean isVisible();


    public ViewType getViewType() {
        return viewType;
    }
}
