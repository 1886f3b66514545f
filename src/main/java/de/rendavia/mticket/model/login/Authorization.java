package de.rendavia.mticket.model.login;

/** One authorization that a login returns: the header to send with later requests. */
public class Authorization {

    private String type;
    private AuthorizationHeader header;

    public String getType() {
        return type;
    }

    public AuthorizationHeader getHeader() {
        return header;
    }
}
