package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

/**
 * Occupancy Class
 * 
 * 
 */
public class HCITrainCompositionOC {

	/**
	 * No field in this class has a default. Every getter is Nullable and returns null until its
	 * setter is called.
	 */
	@HciField
    private Integer rRT;

    /**
     * Paired with v just as rRT is paired with r. Each of the pair can be null on its own.
     */
    @HciField
    private Integer vRT;

    @HciField
    private Integer v;

    @HciField
    private String n;

    @HciField
    private String c;

    /**
     * Holds an HCIOccupancyStatus, an enum not among these files, that can be null.
     */
    @HciField
    private HCIOccupancyStatus s;

    /**
     * Paired with s in the same way as the other RT fields, and may be null while s is set.
     */
    @HciField
    private HCIOccupancyStatus sRT;

    /**
     * Declared last but read through getR. It is an Integer, not a Boolean like r in the other
     * classes.
     */
    @HciField
    private Integer r;

    /**
     * Get the rRT for {@link HCITrainCompositionOC}.
     *
     * @return Integer the rRT
     */
    @Nullable
    public Integer getRRT() {
        return this.rRT;
    }

    /**
     * Get the vRT for {@link HCITrainCompositionOC}.
     *
     * @return Integer the vRT
     */
    @Nullable
    public Integer getVRT() {
        return this.vRT;
    }

    /**
     * Get the v for {@link HCITrainCompositionOC}.
     *
     * @return Integer the v
     */
    @Nullable
    public Integer getV() {
        return this.v;
    }

    /**
     * Get the n for {@link HCITrainCompositionOC}.
     *
     * @return String the n
     */
    @Nullable
    public String getN() {
        return this.n;
    }

    /**
     * Get the c for {@link HCITrainCompositionOC}.
     *
     * @return String the c
     */
    @Nullable
    public String getC() {
        return this.c;
    }

    /**
     * Get the s for {@link HCITrainCompositionOC}.
     *
     * @return HCIOccupancyStatus the s
     */
    @Nullable
    public HCIOccupancyStatus getS() {
        return this.s;
    }

    /**
     * Get the sRT for {@link HCITrainCompositionOC}.
     *
     * @return <code>HCIOccupancyStatus</code> the sRT
     */
    @Nullable
    public HCIOccupancyStatus getSRT() {
        return this.sRT;
    }

    /**
     * Get the r for {@link HCITrainCompositionOC}.
     *
     * @return Integer the r
     */
    @Nullable
    public Integer getR() {
        return this.r;
    }

    /**
     * Set the rRT property for {@link HCITrainCompositionOC}.</p>
     *
     * @param rRT The value to set.
     */
    public void setRRT(Integer rRT) {
        // Accepts null, which clears the value. No setter in this class checks its input.
        this.rRT = rRT;
    }

    /**
     * Set the vRT property for {@link HCITrainCompositionOC}.</p>
     *
     * @param vRT The value to set.
     */
    public void setVRT(Integer vRT) {
        this.vRT = vRT;
    }

    /**
     * Set the v property for {@link HCITrainCompositionOC}.</p>
     *
     * @param v The value to set.
     */
    public void setV(Integer v) {
        this.v = v;
    }

    /**
     * Set the n property for {@link HCITrainCompositionOC}.</p>
     *
     * @param n The value to set.
     */
    public void setN(String n) {
        this.n = n;
    }

    /**
     * Set the c property for {@link HCITrainCompositionOC}.</p>
     *
     * @param c The value to set.
     */
    public void setC(String c) {
        this.c = c;
    }

    /**
     * Set the s property for {@link HCITrainCompositionOC}.</p>
     *
     * @param s The value to set.
     */
    public void setS(HCIOccupancyStatus s) {
        this.s = s;
    }

    /**
     * Set the sRT property for {@link HCITrainCompositionOC}.</p>
     *
     * @param sRT The value to set.
     */
    public void setSRT(HCIOccupancyStatus sRT) {
        // Independent of s. Setting one never changes the other.
        this.sRT = sRT;
    }

    /**
     * Set the r property for {@link HCITrainCompositionOC}.</p>
     *
     * @param r The value to set.
     */
    public void setR(Integer r) {
        this.r = r;
    }

}
