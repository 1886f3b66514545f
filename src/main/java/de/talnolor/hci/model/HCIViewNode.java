/*
 * Wraps a single Integer, viewX, with a getter and a setter; it stays null until setViewX is
 * called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIViewNode {


    @HciField
    private Integer viewX;

    public Integer getViewX() {

        return this.viewX;
    }

    public void setViewX(@NonNull Integer viewX) {

        this.viewX = viewX;
    }


}
