/*
 * Holds four Integer components, a, b, g and r. The initializer sets a to 100, and the other three
 * stay null until their setters are called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIColor {

    /**
     * The alias matches the value 100 that the initializer stores.
     */
    @FieldAlias("100")
    @HciField
    private Integer a;

    @HciField
    private Integer b;

    @HciField
    private Integer g;

    @HciField
    private Integer r;

    {
        // Only a receives a starting value; getB, getG and getR return null on a fresh object.
        a = 100;
    }

    public Integer getA() {
        return a;
    }

    public Integer getB() {
        return b;
    }

    public Integer getG() {
        return g;
    }

    public Integer getR() {
        return r;
    }

    public void setA(Integer a) {
        this.a = a;
    }

    public void setB(@NonNull Integer b) {
        this.b = b;
    }

    public void setG(@NonNull Integer g) {
        this.g = g;
    }

    public void setR(@NonNull Integer r) {
        this.r = r;
    }

}
