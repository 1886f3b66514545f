/*
 * Content item whose isVisible always reports true, whatever the state of the view type it wraps.
 */
package de.rendavia.mticket.view.viewtypes.content;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class AlwaysVisibleItem extends ContentItem {

    public AlwaysVisibleItem(ViewType viewType) {
        super(viewType);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

}
