/*
 * Holds an id, @NonNull on its setter, and an optional Integer zoom as @HciField fields with plain
 * accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIServiceRequest_GeoFeatureDetails extends HCIServiceRequest {
    @HciField
    private String id;
    @HciField
    private Integer zoom;

    public String getId() {
        return id;
    }

    @Nullable
    public Integer getZoom() {
        return zoom;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

}
