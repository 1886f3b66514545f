/*
 * Holds one push channel's values for the PushChannel interface. Id, address and type are fixed at
 * construction. Name, language, entries, items and the enabled flag can be changed through
 * setters, and the getters read the current values.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A push channel of the user as the subscription service answers it: its id, name, address, whether
 * it is active, its type ({@link ChannelTypeMapper}), the subscription types it receives, its
 * language and its options.
 */
public final class ChannelData implements PushChannel {
    private final String id;
    private String name;
    private final String address;
    private boolean active;
    private final int type;
    private ArrayList entries;
    private String language;
    private ArrayList items;

    /**
     * Both lists are stored as passed, not copied, so later changes the caller makes to them show
     * up here.
     */
    public ChannelData(String id, String name, String address, boolean active, int type, ArrayList<ViewType> entries, String language, ArrayList<TypeValuePair> items) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.active = active;
        this.type = type;
        this.entries = entries;
        this.language = language;
        this.items = items;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCategory() {
        // The category is answered with the address given at construction.
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setCode(String code) {
        language = code;
    }

    @Override
    public String getCode() {
        return language;
    }

    /**
     * Hands out the stored list itself, so changes made by the caller reach this channel.
     */
    @Override
    public ArrayList getEntries() {
        return entries;
    }

    @Override
    public void setEntries(@NonNull List entries) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this channel.
        this.entries = new ArrayList(entries);
    }

    @Override
    public int getKind() {
        return type;
    }

    @Override
    public void setLabel(String value) {
        name = value;
    }

    @Override
    public void setItems(ArrayList list) {
        items = list;
    }

    @Override
    public ArrayList getItems() {
        return items;
    }

    @Override
    public void setEnabled(boolean enabled) {
        active = enabled;
    }

    @Override
    public boolean isEnabled() {
        return active;
    }
}
