package de.rendavia.mticket.model.login;

/**
 * The HTTP header that one authorization of a login adds to the shop's requests, e.g. name
 * "Authorization", type "TICKeos", value the token.
 */
public class AuthorizationHeader {

    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /** The header's value as sent: "type value", or the value alone when there is no type. */
    public String getTypeAndValue() {
        return type == null || type.isEmpty() ? value : type + " " + value;
    }
}
