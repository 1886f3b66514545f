/*
 * Content item whose isVisible always reports false, whatever the state of the view type it wraps.
 */
package de.rendavia.mticket.view.viewtypes.content;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class HiddenItem extends ContentItem {

    public HiddenItem(ViewType viewType) {
        super(viewType);
    }


    @Override
    public boolean isVisible() {
        return false;
    }

}
