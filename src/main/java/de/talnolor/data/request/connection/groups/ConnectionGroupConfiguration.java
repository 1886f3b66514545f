/*
 * Mutable holder for one connection group's settings: display data, a list of request ids, sort
 * modes, a selection mask and nested child groups of the same type, so groups form a tree. The
 * setters and getters only store and return values. Nothing is validated, and lists are kept by
 * reference rather than copied.
 */
package de.talnolor.data.request.connection.groups;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ConnectionGroupConfiguration {

    private List<ConnectionSortMode> availableSortModes;
    private boolean autoShow;
    /**
     * Starts as the immutable empty list, so a leaf group needs no setter call. Adding to this
     * list directly would throw, so replace it through setChildren instead.
     */
    private List<ConnectionGroupConfiguration> children = Collections.emptyList();
    private String icon;
    private String id;
    private ConnectionSortMode initialSortMode;
    private String name;
    private List<String> requestIds;
    private boolean scrollable;
    /**
     * Defaults to 0 when never set.
     */
    private int selectionMask;

    /**
     * Callers may rely on a non-null result, but the field starts as null, so
     * setAvailableSortModes must run before this is read.
     */
    @NonNull
    public List<ConnectionSortMode> getAvailableSortModes() {
        return availableSortModes;
    }

    public List<ConnectionGroupConfiguration> getChildren() {
        return children;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * Same rule as for the sort mode list: the field is null until setInitialSortMode has run.
     */
    @NonNull
    public ConnectionSortMode getInitialSortMode() {
        return initialSortMode;
    }

    public String getName() {
        return name;
    }

    public List<String> getRequestIds() {
        return requestIds;
    }

    public int getSelectionMask() {
        return selectionMask;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setAvailableSortModes(@NonNull List<ConnectionSortMode> availableSortModes) {
        this.availableSortModes = availableSortModes;
    }

    /**
     * The given list replaces the empty default as is; passing null makes getChildren return null.
     */
    public void setChildren(List<ConnectionGroupConfiguration> children) {
        this.children = children;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitialSortMode(@NonNull ConnectionSortMode initialSortMode) {
        this.initialSortMode = initialSortMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestIds(List<String> requestIds) {
        this.requestIds = requestIds;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSelectionMask(int selectionMask) {
        this.selectionMask = selectionMask;
    }
}
