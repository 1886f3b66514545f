/*
 * Holds one view record: an id, an index, an optional name and tile, and a coordinate type that
 * defaults to HCICoordType.WGS_84. Each field has a plain getter and setter; Nullable on getName
 * and getTile and NonNull on the id and index setters mark which values may be absent.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIView {


    @HciField
    private String id;
    @HciField
    private Integer index;
    @HciField
    private String name;
    @HciField
    private String tile;
    /**
     * Default: WGS84
     */
    @HciField
    @FieldAlias("WGS84")
    private HCICoordType type = HCICoordType.WGS_84;

    public String getId() {

        return this.id;
    }

    public Integer getIndex() {

        return this.index;
    }

    @Nullable
    public String getName() {

        return this.name;
    }

    @Nullable
    public String getTile() {

        return this.tile;
    }

    public HCICoordType getType() {

        return this.type;
    }

    public void setId(@NonNull String id) {

        this.id = id;
    }

    public void setIndex(@NonNull Integer index) {

        this.index = index;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setTile(String tile) {

        this.tile = tile;
    }

    public void setType(HCICoordType type) {

        this.type = type;
    }


}
