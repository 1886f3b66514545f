/*
 * Request holder carrying a user name and a password as @HciField strings; the setters are marked
 * @NonNull, yet both getters return null until the setters run.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIServiceRequest_UserLogin extends HCIServiceRequest {
    @HciField
    private String uName;

    @HciField
    private String uPass;

    public String getUName() {
        return uName;
    }

    public String getUPass() {
        return uPass;
    }

    public void setUName(@NonNull String uName) {
        this.uName = uName;
    }

    public void setUPass(@NonNull String uPass) {
        this.uPass = uPass;
    }
}
