/*
 * Holds the parameters of a location-match request: an HCILocationInput, a country string, a data
 * source and four Boolean switches, each tagged @HciField. cntry and dts also carry
 * @ProfileFeature, both with the same list of keys. The accessors read and replace the fields
 * directly, and input starts null, so a caller sets it through setInput before the request is
 * used.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIServiceRequest_LocMatch extends HCIServiceRequest {
    @HciField
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private String cntry;
    @HciField
    @FieldAlias("false")
    private Boolean fillEquivalentNames = false;
    /**
     * Starts at the GS constant, which the alias "GS" repeats.
     */
    @HciField
    @FieldAlias("GS")
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private HCILocMatchDataSource dts = HCILocMatchDataSource.GS;
    /**
     * getCatRepresentative and replaceRealMeta start false, as does fillEquivalentNames above,
     * while getProducts starts true, each matching its alias.
     */
    @HciField
    @FieldAlias("false")
    private Boolean getCatRepresentative = false;
    @HciField
    @FieldAlias("true")
    private Boolean getProducts = true;
    @HciField
    @FieldAlias("false")
    private Boolean replaceRealMeta = false;
    /**
     * Has no initializer, so getInput() returns null until setInput runs.
     */
    @HciField
    private HCILocationInput input;

    @Nullable
    public String getCntry() {
        return cntry;
    }

    public HCILocMatchDataSource getDts() {
        return dts;
    }

    public Boolean getFillEquivalentNames() {
        return fillEquivalentNames;
    }

    public Boolean getGetCatRepresentative() {
        return getCatRepresentative;
    }

    public Boolean getGetProducts() {
        return getProducts;
    }

    public HCILocationInput getInput() {
        return input;
    }

    public Boolean getReplaceRealMeta() {
        return replaceRealMeta;
    }

    public void setCntry(String cntry) {
        this.cntry = cntry;
    }

    public void setDts(HCILocMatchDataSource dts) {
        this.dts = dts;
    }

    public void setFillEquivalentNames(Boolean fillEquivalentNames) {
        this.fillEquivalentNames = fillEquivalentNames;
    }

    public void setGetCatRepresentative(Boolean getCatRepresentative) {
        this.getCatRepresentative = getCatRepresentative;
    }

    public void setGetProducts(Boolean getProducts) {
        this.getProducts = getProducts;
    }

    public void setInput(@NonNull HCILocationInput input) {
        this.input = input;
    }

    public void setReplaceRealMeta(Boolean replaceRealMeta) {
        this.replaceRealMeta = replaceRealMeta;
    }
}
