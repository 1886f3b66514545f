package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * User class
 * 
 * 
 */
public class HCIUser {

	/**
	 * Only uRole and uVisible have defaults, U and false. Every other field is null until set, and
	 * uId's setter is marked NonNull.
	 */
	@HciField
    private Integer aLocIdx;
	
    /**
     * Like aLocIdx, this is a nullable Integer, so a caller must unbox it with a null check.
     */
    @HciField
    private Integer dLocIdx;
    
    /**
     * Kept as raw text. Nothing here parses or checks it, so a malformed value is stored as is.
     */
    @HciField
    private String mDate;
    
    /**
     * Raw text like mDate, and also unchecked.
     */
    @HciField
    private String mTime;

    @HciField
    private String uAppId;
    
    /**
     * No default and no Nullable mark on its getter, but it reads null until setUId is called.
     */
    @HciField
    private String uId;

    @HciField
    private String uMail;

    @HciField
    private String uName;
    
    @HciField
    private String uPhotoUrl;
    
    /**
     * Defaults to role U, the same as the alias text.
     */
    @FieldAlias("U")
    @HciField
    private HCIUserRole uRole = HCIUserRole.U;

    /**
     * Defaults to false, so getUVisible is non-null on a fresh instance.
     */
    @FieldAlias("false")
    @HciField
    private Boolean uVisible = Boolean.FALSE;

    /**
     * Get the aLocIdx for {@link HCIUser}.
     *
     * @return Integer the aLocIdx
     */
    @Nullable
    public Integer getALocIdx() {
        return this.aLocIdx;
    }

    /**
     * Get the dLocIdx for {@link HCIUser}.
     *
     * @return Integer the dLocIdx
     */
    @Nullable
    public Integer getDLocIdx() {
        return this.dLocIdx;
    }

    /**
     * Get the mDate for {@link HCIUser}.
     *
     * @return String the mDate
     */
    @Nullable
    public String getMDate() {
        return this.mDate;
    }

    /**
     * Get the mTime for {@link HCIUser}.
     *
     * @return String the mTime
     */
    @Nullable
    public String getMTime() {
        return this.mTime;
    }

    /**
     * Get the uAppId for {@link HCIUser}.
     *
     * @return String the uAppId
     */
    @Nullable
    public String getUAppId() {
        return this.uAppId;
    }

    /**
     * Get the uId for {@link HCIUser}.
     *
     * @return String the uId
     */
    public String getUId() {
        return this.uId;
    }

    /**
     * Get the uMail for {@link HCIUser}.
     *
     * @return String the uMail
     */
    @Nullable
    public String getUMail() {
        return this.uMail;
    }

    /**
     * Get the uName for {@link HCIUser}.
     *
     * @return String the uName
     */
    @Nullable
    public String getUName() {
        return this.uName;
    }

    /**
     * Get the uPhotoUrl for {@link HCIUser}.
     *
     * @return String the uPhotoUrl
     */
    @Nullable
    public String getUPhotoUrl() {
        return this.uPhotoUrl;
    }

    /**
     * Get the uRole for {@link HCIUser}.
     *
     * @return HCIUserRole the uRole
     */
    public HCIUserRole getURole() {
        // Returns U unless changed. setURole(null) can make it null.
        return this.uRole;
    }

    /**
     * Get the uVisible for {@link HCIUser}.
     *
     * @return Boolean the uVisible
     */
    public Boolean getUVisible() {
        return this.uVisible;
    }

    /**
     * Set the aLocIdx property for {@link HCIUser}.</p>
     *
     * @param aLocIdx The value to set.
     */
    public void setALocIdx(Integer aLocIdx) {
        this.aLocIdx = aLocIdx;
    }

    /**
     * Set the dLocIdx property for {@link HCIUser}.</p>
     *
     * @param dLocIdx The value to set.
     */
    public void setDLocIdx(Integer dLocIdx) {
        this.dLocIdx = dLocIdx;
    }

    /**
     * Set the mDate property for {@link HCIUser}.</p>
     *
     * @param mDate The value to set.
     */
    public void setMDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * Set the mTime property for {@link HCIUser}.</p>
     *
     * @param mTime The value to set.
     */
    public void setMTime(String mTime) {
        this.mTime = mTime;
    }

    /**
     * Set the uAppId property for {@link HCIUser}.</p>
     *
     * @param uAppId The value to set.
     */
    public void setUAppId(String uAppId) {
        this.uAppId = uAppId;
    }

    /**
     * Set the uId property for {@link HCIUser}.</p>
     *
     * @param uId The value to set.
     */
    public void setUId(@NonNull String uId) {
        // The NonNull mark is advice to callers only. The assignment performs no check.
        this.uId = uId;
    }

    /**
     * Set the uMail property for {@link HCIUser}.</p>
     *
     * @param uMail The value to set.
     */
    public void setUMail(String uMail) {
        this.uMail = uMail;
    }

    /**
     * Set the uName property for {@link HCIUser}.</p>
     *
     * @param uName The value to set.
     */
    public void setUName(String uName) {
        this.uName = uName;
    }

    /**
     * Set the uPhotoUrl property for {@link HCIUser}.</p>
     *
     * @param uPhotoUrl The value to set.
     */
    public void setUPhotoUrl(String uPhotoUrl) {
        this.uPhotoUrl = uPhotoUrl;
    }

    /**
     * Set the uRole property for {@link HCIUser}.</p>
     *
     * @param uRole The value to set.
     */
    public void setURole(HCIUserRole uRole) {
        this.uRole = uRole;
    }

    /**
     * Set the uVisible property for {@link HCIUser}.</p>
     *
     * @param uVisible The value to set.
     */
    public void setUVisible(Boolean uVisible) {
        // Accepts null, which drops the false default.
        this.uVisible = uVisible;
    }

}
