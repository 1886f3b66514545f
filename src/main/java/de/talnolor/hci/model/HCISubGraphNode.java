/*
 * Pairs an Integer subGraphX with a list of HCIViewNode, both set through @NonNull setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISubGraphNode {
    @HciField
    private Integer subGraphX;
    /**
     * Starts empty, so a new object returns a list, not null; setViewNodes stores the caller's
     * list itself.
     */
    @HciField
    private List<HCIViewNode> viewNodes = new ArrayList<HCIViewNode>();

    public HCISubGraphNode() {
    }

    public Integer getSubGraphX() {
        return subGraphX;
    }

    public List<HCIViewNode> getViewNodes() {
        return viewNodes;
    }

    public void setSubGraphX(@NonNull Integer subGraphX) {
        this.subGraphX = subGraphX;
    }

    public void setViewNodes(@NonNull List<HCIViewNode> viewNodes) {
        this.viewNodes = viewNodes;
    }

}
