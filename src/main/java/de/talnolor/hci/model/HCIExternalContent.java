/*
 * Holds eight @HciField-annotated values behind plain getters and setters that do no checks or
 * copying: a nested HCIChildExternalContentList, an HCIContent, a list of alternate HCIContent
 * entries, an Integer and four Strings. Fields without a starting value stay null until set, and
 * their getters are marked @Nullable to match.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIExternalContent {

    @HciField
    private HCIChildExternalContentList childExtCont;

    @HciField
    private HCIContent content;

    @HciField
    private List<HCIContent> contentAlt = new ArrayList<HCIContent>();

    @HciField
    private Integer iconX;

    @HciField
    private String provider;

    @HciField
    private String providerName;

    @HciField
    private String text;

    @HciField
    private String textS;

    @Nullable
    public HCIChildExternalContentList getChildExtCont() {
        return childExtCont;
    }

    @Nullable
    public HCIContent getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * state.
     */
    public List<HCIContent> getContentAlt() {
        return contentAlt;
    }

    @Nullable
    public Integer getIconX() {
        return iconX;
    }

    @Nullable
    public String getProvider() {
        return provider;
    }

    @Nullable
    public String getProviderName() {
        return providerName;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getTextS() {
        return textS;
    }

    public void setChildExtCont(HCIChildExternalContentList childExtCont) {
        this.childExtCont = childExtCont;
    }

    public void setContent(HCIContent content) {
        this.content = content;
    }

    /**
     * Stores the given reference as is, so passing null makes getContentAlt return null from then
     * on.
     */
    public void setContentAlt(List<HCIContent> contentAlt) {
        this.contentAlt = contentAlt;
    }

    public void setIconX(Integer iconX) {
        this.iconX = iconX;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextS(String textS) {
        this.textS = textS;
    }
}
