/*
 * Common base for one option entry parsed from JSON. Gson fills the public fields text, info,
 * type, icon and requiredBackend. The transient context, fragment and resolved strings are
 * excluded from parsing and must be set afterwards through setContext, setOptionFragment and
 * resolveTextAndInfo. Subclasses decide backend availability and what a tap does, and may override
 * visibility, checkbox state and update. Equality and hashing use only the five JSON fields and
 * the exact class.
 */
package de.rendavia.mticket.options.items;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.tickeos.mobile.android.R;

import java.util.Objects;

public abstract class BaseOptionItem {

    @SuppressWarnings("unused")
    public String text;
    @SuppressWarnings("unused")
    public String info;
    public String type;
    public String icon;
    public String requiredBackend;

    /**
     * CHECK_NONE means the entry has no checkbox; subclasses with a toggle return one of the other
     * two values.
     */
    public static final int CHECK_NONE = 0;
    public static final int CHECK_UNCHECKED = 1;
    public static final int CHECK_CHECKED = 2;

    /**
     * Null until setOptionFragment or setContext runs; getIconDrawable and subclass methods that
     * use getContext need these set.
     */
    private transient BaseOptionFragment mFragment;
    private transient Context mContext;

    private transient CharSequence mResolvedText;
    private transient CharSequence mResolvedInfo;

    public int getCheckboxState() {
        return CHECK_NONE;
    }

    public Context getContext() {
        return mContext;
    }

    public String getIcon() {
        return icon;
    }

    public Drawable getIconDrawable() {
        // Requires setContext to have run; a null context throws NullPointerException here.
        Context context = mContext;
        String iconName = this.icon;
        // Drawables are looked up in the package that owns R.raw.info_options, and getIdentifier
        // returns 0 for an unknown name.
        int identifier = context.getResources().getIdentifier(iconName, "drawable",
                context.getResources().getResourcePackageName(R.raw.info_options));
        if (identifier == 0) {
            LogCat.e("EosViewUtils", "getDrawableByName(): No drawable found with the name \"" + iconName + "\"");
            return null;
        } else {
            return context.getResources().getDrawable(identifier);
        }
    }

    public CharSequence getInfo() {
        // Returns the raw JSON text until resolveTextAndInfo has run.
        return mResolvedInfo == null ? info : mResolvedInfo;
    }

    public BaseOptionFragment getOptionFragment() {
        return mFragment;
    }

    public String getRequiredBackend() {
        return requiredBackend;
    }

    public CharSequence getText() {
        return mResolvedText == null ? text : mResolvedText;
    }

    public String getType() {
        return type;
    }

    public boolean hasIcon() {
        // An empty string counts as no icon: "" gives false, "ic_x" gives true.
        return icon != null && icon.length() >= 1;
    }

    public abstract boolean isRequiredLicenceActive(Backend activeBackend);

    public boolean isVisible(MobileShopAuthType authType) {
        // By default the item is shown for every auth type.
        return true;
    }

    public abstract void onAction(BaseOptionFragment optionFragment);

    public void resolveTextAndInfo(Resources resources) {
        // Both values are resolved together; after this, getText and getInfo return the resolved
        // values.
        mResolvedText = ResourceUtils.getStringOrResource(resources, text);
        mResolvedInfo = ResourceUtils.getStringOrResource(resources, info);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOptionFragment(BaseOptionFragment fragment) {
        mFragment = fragment;
    }

    public void setRequiredBackend(String requiredBackend) {
        this.requiredBackend = requiredBackend;
    }

    public void update() {
        // do nothing stub
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check makes items of different subclasses unequal even when all fields
        // match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseOptionItem item = (BaseOptionItem) o;
        return Objects.equals(type, item.type) &&
                Objects.equals(text, item.text) &&
                Objects.equals(info, item.info) &&
                Objects.equals(icon, item.icon) &&
                Objects.equals(requiredBackend, item.requiredBackend);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, keeping hashCode consistent with it.
        return Objects.hash(type, text, info, icon, requiredBackend);
    }

    @Override
    public String toString() {
        return "BaseOptionItem{" +
                ", text=" + text +
                ", info=" + info +
                ", icon='" + icon + '\'' +
                '}';
    }
}
