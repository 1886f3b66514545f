/*
 * Holds twelve values as a plain mutable bean: five String fields, five boxed Integer fields and
 * two enum fields. Each field is read and written only through a matching getter and setter that
 * touch it directly, with no checks, copying or conversion. Every field carries @HciField and a
 * @ProfileFeature list of string keys. Ten fields share one 36-key list, while masterCon and
 * reqMode carry only its first 27 keys. The two enum fields start at UNKNOWN and every other field
 * starts null, and since no setter depends on another, the setters may be called in any order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

/**
 * No equals or hashCode is defined, so two instances holding the same values still compare unequal
 * and act as different keys in a HashMap or HashSet.
 */
public class HCISOTContext {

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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private String calcDate;
    /**
     * Kept apart from calcDate with its own setter, so either one can be set, cleared to null or
     * left unset without touching the other; a reader that needs both must check each for null.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private String calcTime;
    /**
     * Boxed Integer rather than int, so null stands for a value never set and differs from 0;
     * auto-unboxing a null from getCnLocX() into an int throws NullPointerException.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private Integer cnLocX;
    /**
     * Same boxing rule as cnLocX; no range is enforced, so negative or very large values are
     * stored as given.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private Integer ctLocX;
    /**
     * Also a nullable Integer with no bounds check; it is set independently of ctLocX, so nothing
     * keeps the two consistent.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private Integer ctSectX;
    /**
     * Plain String with no trimming, length or empty check; the getter returns exactly the
     * reference last passed to setJid, or null.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private String jid;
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
    private String masterCon;
    /**
     * Nullable Integer like cnLocX; null and 0 stay distinct, so code testing whether a value was
     * given must compare against null, not 0.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private Integer pLocX;
    /**
     * sectX and ctSectX are separate fields with separate setters; writing one never changes the
     * other.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private Integer sectX;
    /**
     * Stored by reference; because String is immutable, sharing the caller's instance cannot let
     * later changes leak in.
     */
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private String tName;
    @HciField
    @FieldAlias("UNKNOWN")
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
            "DB.R22.08.a",
            "DB.VD.2",
            "DB.VD.3",
            "DB.VD.4",
            "DB.VD.5",
            "DB.VD.6",
            "DB.VD.7",
            "DB.VD.8",
            "DB.VD.9",
            "DB.VD.10"
    })
    private HCISOTMode locMode = HCISOTMode.UNKNOWN;
    /**
     * Also starts at HCISOTRequestMode.UNKNOWN, so it reads non-null until changed, and like
     * masterCon it lists only the 27 keys without the DB.VD ones.
     */
    @HciField
    @FieldAlias("UNKNOWN")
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
    private HCISOTRequestMode reqMode = HCISOTRequestMode.UNKNOWN;

    @Nullable
    public String getCalcDate() {
        return this.calcDate;
    }

    @Nullable
    public String getCalcTime() {
        return this.calcTime;
    }

    @Nullable
    public Integer getCnLocX() {
        return this.cnLocX;
    }

    @Nullable
    public Integer getCtLocX() {
        return this.ctLocX;
    }

    @Nullable
    public Integer getCtSectX() {
        return this.ctSectX;
    }

    @Nullable
    public String getJid() {
        return this.jid;
    }

    /**
     * Returns UNKNOWN on a fresh object and is null only if setLocMode was given null.
     */
    public HCISOTMode getLocMode() {
        return this.locMode;
    }

    @Nullable
    public String getMasterCon() {
        return this.masterCon;
    }

    @Nullable
    public Integer getPLocX() {
        return this.pLocX;
    }

    /**
     * Returns UNKNOWN on a fresh object and is null only if setReqMode was given null.
     */
    public HCISOTRequestMode getReqMode() {
        return this.reqMode;
    }

    @Nullable
    public Integer getSectX() {
        return this.sectX;
    }

    @Nullable
    public String getTName() {
        return this.tName;
    }

    /**
     * Stores the reference as passed; null clears the field, and getCalcDate then returns null.
     */
    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
    }

    /**
     * Takes the boxed type, so callers can pass null to clear the value, while an int argument is
     * autoboxed.
     */
    public void setCnLocX(Integer cnLocX) {
        this.cnLocX = cnLocX;
    }

    public void setCtLocX(Integer ctLocX) {
        this.ctLocX = ctLocX;
    }

    public void setCtSectX(Integer ctSectX) {
        this.ctSectX = ctSectX;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLocMode(HCISOTMode locMode) {
        this.locMode = locMode;
    }

    public void setMasterCon(String masterCon) {
        this.masterCon = masterCon;
    }

    public void setPLocX(Integer pLocX) {
        this.pLocX = pLocX;
    }

    /**
     * Same as setLocMode: no check, so reset to HCISOTRequestMode.UNKNOWN rather than null to keep
     * getReqMode non-null.
     */
    public void setReqMode(HCISOTRequestMode reqMode) {
        this.reqMode = reqMode;
    }

    public void setSectX(Integer sectX) {
        this.sectX = sectX;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }
}
