/*
 * Mutable record of six strings, four HCIExternalContent references and a string list. Only tags
 * has an initial value, an empty list; every other field is null until its setter runs. validFrom
 * and zipSize are kept as unparsed strings.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCINetworkMap {

    @HciField
    private String creator;
    @HciField
    private String hash;
    @HciField
    private String id;
    @HciField
    private String name;
    @HciField
    private HCIExternalContent pdfUri;
    @HciField
    private List<String> tags = new ArrayList<String>();
    @HciField
    private HCIExternalContent thumbnailUri;
    @HciField
    private HCIExternalContent uri;
    @HciField
    private String validFrom;
    @HciField
    private String zipSize;
    @HciField
    private HCIExternalContent zipUri;

    @Nullable
    public String getCreator() {
        return creator;
    }

    @Nullable
    public String getHash() {
        return hash;
    }

    @Nullable
    public String getId() {
        return id;
    }

    /**
     * Like the other getters here, this lacks a null check, and name starts null, so it returns
     * null until setName runs.
     */
    public String getName() {
        return name;
    }

    @Nullable
    public HCIExternalContent getPdfUri() {
        return pdfUri;
    }

    /**
     * Returns the live list; a new instance gives an empty list, not null.
     */
    public List<String> getTags() {
        return tags;
    }

    @Nullable
    public HCIExternalContent getThumbnailUri() {
        return thumbnailUri;
    }

    @Nullable
    public HCIExternalContent getUri() {
        return uri;
    }

    @Nullable
    public String getValidFrom() {
        return validFrom;
    }

    /**
     * zipSize is held as a String, not a number, and nothing here parses it.
     */
    @Nullable
    public String getZipSize() {
        return zipSize;
    }

    @Nullable
    public HCIExternalContent getZipUri() {
        return zipUri;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setPdfUri(HCIExternalContent pdfUri) {
        this.pdfUri = pdfUri;
    }

    /**
     * Stores the given list without copying, so passing null replaces the empty default and makes
     * getTags return null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThumbnailUri(HCIExternalContent thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setUri(HCIExternalContent uri) {
        this.uri = uri;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setZipSize(String zipSize) {
        this.zipSize = zipSize;
    }

    public void setZipUri(HCIExternalContent zipUri) {
        this.zipUri = zipUri;
    }
}
