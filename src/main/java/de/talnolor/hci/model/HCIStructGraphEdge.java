/*
 * Bean for one structure-graph edge: a string id and two Integer fields, fromNodeX and toNodeX,
 * each an @HciField under the same three-entry @ProfileFeature list.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIStructGraphEdge {
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private Integer fromNodeX;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private String id;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private Integer toNodeX;

    public HCIStructGraphEdge() {
    }

    @Nullable
    public Integer getFromNodeX() {
        return fromNodeX;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Integer getToNodeX() {
        return toNodeX;
    }

    public void setFromNodeX(Integer fromNodeX) {
        this.fromNodeX = fromNodeX;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToNodeX(Integer toNodeX) {
        this.toNodeX = toNodeX;
    }

}
