/*
 * Holds id, index and an optional name as @HciField properties; id and index have no @Nullable
 * getters and take non-null setters, but all three are null until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCISubGraph {
    @HciField
    private String id;
    @HciField
    private Integer index;
    @HciField
    private String name;

    public HCISubGraph() {
    }

    public String getId() {
        return id;
    }

    public Integer getIndex() {
        return index;
    }

    @Nullable
    public String getName() {
        return name;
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

}
