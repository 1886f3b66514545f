/*
 * Request model that carries an id and a code, both fixed when it is constructed.
 */
package de.rendavia.mticket.model.tconnect;

import de.rendavia.mticket.model.JsonModel;

public class AuthCodeRequest extends JsonModel {

    private String id;
    private String code;

    public AuthCodeRequest(String id, String code) {
        this.id = id;
        this.code = code;
    }
}
