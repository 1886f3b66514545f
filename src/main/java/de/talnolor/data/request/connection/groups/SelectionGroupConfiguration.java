package de.talnolor.data.request.connection.groups;

/**
 * A selection of connection groups: its name and icon, and the bit of the groups' selection masks
 * that stands for it.
 */
public class SelectionGroupConfiguration {
    private int bitIndex;
    private String name;
    private String icon;

    public int getBitIndex() {
        return bitIndex;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
