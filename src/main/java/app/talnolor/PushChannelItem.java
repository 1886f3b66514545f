/*
 * Holds one push channel's id, name, category, code, kind and enabled flag, plus two lists:
 * entries of ViewType values and items of TypeValuePair values. The constructor keeps the passed
 * lists themselves, and the public fields can be read or changed directly.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable push channel; the getters hand out copies of the lists, so callers cannot alter the
 * internal state through them.
 */
public final class PushChannelItem implements PushChannel {
    public String category;
    public String code;
    public boolean enabled;
    public List<PushChannel.ViewType> entries;
    public final String id;
    public final List<PushChannel.TypeValuePair> items;
    public final int kind;
    public String name;

    public PushChannelItem(String id, String name, String category, boolean enabled, int kind, ArrayList entries, String code, ArrayList items) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.enabled = enabled;
        this.kind = kind;
        this.entries = entries;
        this.code = code;
        this.items = items;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces entries with a copy of list, so later changes to the caller's list don't reach this
     * channel; getEntries, not getItems, reads it back.
     */
    @Override
    public final void setItems(ArrayList list) {
        this.entries = new ArrayList<>(list);
    }

    @Override
    public final void setLabel(String category) {
        this.category = category;
    }

    @Override
    public final ArrayList getItems() {
        return new ArrayList<>(this.items);
    }

    @Override
    public final void setEntries(@NonNull List<PushChannel.TypeValuePair> list) {
        // items is final, so it is refilled in place; since the constructor keeps the caller's
        // list, that list changes too. getItems reads these values back.
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public final String getCategory() {
        return this.category;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getCode() {
        return this.code;
    }

    @Override
    public final ArrayList getEntries() {
        return new ArrayList<>(this.entries);
    }

    @Override
    public final int getKind() {
        return this.kind;
    }

    @Override
    public final void setCode(String code) {
        this.code = code;
    }
}
