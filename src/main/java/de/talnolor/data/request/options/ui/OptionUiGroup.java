/*
 * UI entry that nests other definitions, groups included, so the options screen forms a tree. A
 * group is active when any child is active, checked recursively down the tree.
 */
package de.talnolor.data.request.options.ui;

import androidx.annotation.NonNull;

import app.talnolor.ConfigKey;
import app.talnolor.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OptionUiGroup extends OptionUiDefinition {

    /**
     * Starts as an empty mutable list; setChildren replaces it by reference.
     */
    private List<OptionUiDefinition> children = new ArrayList<>();

    @ConfigKey("gui")
    private GroupType groupType = GroupType.INLINE;

    private boolean hideOptionDescription;

    private String trackingKey;

    public List<OptionUiDefinition> getChildren() {
        return children;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    @Override
    public @NonNull Type getType() {
        // Always GROUP, whatever setType stored.
        return Type.GROUP;
    }

    @Override
    public boolean isActive(@NonNull RequestParams params) {
        // Stops at the first active child and recurses into nested groups. An empty group is
        // inactive, so isVisible shows it only when constraintDisablesOption is set.
        for (OptionUiDefinition child : children) {
            if (child.isActive(params)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }

    public void setChildren(List<OptionUiDefinition> children) {
        this.children = children;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public enum GroupType {
        INLINE, FRAME, SUBSCREEN
    }
}
