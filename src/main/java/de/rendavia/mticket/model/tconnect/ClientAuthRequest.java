/*
 * Request model holding a client id supplied at construction, next to a code field that the
 * constructor leaves unset.
 */
package de.rendavia.mticket.model.tconnect;

import de.rendavia.mticket.model.JsonModel;

public class ClientAuthRequest extends JsonModel {

    private String code;
    private String client_id;

    public ClientAuthRequest(String clientId) {
        this.client_id = clientId;
    }
}
