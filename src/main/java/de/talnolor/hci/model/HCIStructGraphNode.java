/*
 * Bean for a structure-graph node with coord, id, name, type, an Integer locX and a mainNodeX that
 * starts at -1; every field is an @HciField under the same three-entry @ProfileFeature list.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIStructGraphNode {
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCICoord coord;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private String id;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private Integer locX;
    /**
     * The alias "-1" matches the initializer, so a node whose setMainNodeX was never called
     * reports -1 rather than null.
     */
    @FieldAlias("-1")
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private Integer mainNodeX = -1;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private String name;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCIStructGraphNodeType type;

    /**
     * Apart from mainNodeX, every field is null after construction.
     */
    public HCIStructGraphNode() {
    }

    @Nullable
    public HCICoord getCoord() {
        return coord;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Integer getLocX() {
        return locX;
    }

    public Integer getMainNodeX() {
        return mainNodeX;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public HCIStructGraphNodeType getType() {
        return type;
    }

    public void setCoord(HCICoord coord) {
        this.coord = coord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public void setMainNodeX(Integer mainNodeX) {
        this.mainNodeX = mainNodeX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(HCIStructGraphNodeType type) {
        this.type = type;
    }

}
