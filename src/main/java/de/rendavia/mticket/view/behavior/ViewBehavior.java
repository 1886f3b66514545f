/*
 * Base for actions a view type can perform and for how they add their value to request JSON.
 */
package de.rendavia.mticket.view.behavior;

import com.google.gson.JsonObject;
import de.rendavia.mticket.view.viewtypes.ViewType;

public abstract class ViewBehavior
{

    public abstract void perform(ViewType viewType);

    public abstract void putJsonValue(ViewType viewType, JsonObject json, boolean ignoreLocalErrors, boolean forFavourite);

}
