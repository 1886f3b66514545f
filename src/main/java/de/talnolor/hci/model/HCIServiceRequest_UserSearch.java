/*
 * Request holder with one @HciField list of users that starts empty; the getter exposes the live
 * list and the setter replaces it without copying.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_UserSearch extends HCIServiceRequest {
    @HciField
    private List<HCIUser> userL = new ArrayList<>();

    public List<HCIUser> getUserL() {
        return userL;
    }

    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }
}
