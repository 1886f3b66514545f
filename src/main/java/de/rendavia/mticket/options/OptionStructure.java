/*
 * Plain data holder for a parsed options file: three identifying strings and an ordered list of
 * option groups. Gson fills the fields by their names, and OptionFileReader reads them for logging
 * and iterates over the groups.
 */
package de.rendavia.mticket.options;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OptionStructure {

    private String vu;
    private String instance;
    private String language;
    /**
     * Initialized so that an empty structure, from new OptionStructure() or from parsing "{}", has
     * an empty list rather than null.
     */
    private List<OptionGroup> groups = new ArrayList<>();

    /**
     * A null collection throws NullPointerException from addAll.
     */
    public void addAllOptionGroups(Collection<OptionGroup> items) {
        groups.addAll(items);
    }

    public void addOptionGroup(OptionGroup group) {
        groups.add(group);
    }

    public String getInstance() {
        return instance;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the live list, so changes made by the caller alter this structure.
     */
    public List<OptionGroup> getOptionGroups() {
        return groups;
    }

    public String getVU() {
        return vu;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVU(String vu) {
        this.vu = vu;
    }

    @Override
    public String toString() {
        return "OptionStructure{" +
                "vu='" + vu + '\'' +
                ", instance='" + instance + '\'' +
                ", language='" + language + '\'' +
                ", groups=" + groups +
                '}';
    }
}
