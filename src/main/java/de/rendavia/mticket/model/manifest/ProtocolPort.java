/*
 * Gson fills the protocol, host, port, realm and credential fields from the manifest's htaccess
 * list. The transient htaccessId is kept out of JSON and changes only through its setter, and each
 * field has a plain getter and setter.
 */
package de.rendavia.mticket.model.manifest;

import com.google.gson.annotations.SerializedName;

/**
 * An htaccess entry of the manifest: the credentials for a protected server (protocol, host, port
 * and realm). HtaccessTable stores them with the credentials encrypted.
 */
public class ProtocolPort {

    /**
     * Gson builds the object through the implicit no-argument constructor, so this initializer
     * runs and the id stays -1 until setHtaccessId is called.
     */
    private transient int htaccessId = -1;
    private String protocol;
    /**
     * Gson sets only the fields present in the input, so a missing port leaves 0 here.
     */
    private int port;
    private String host;
    private String realm;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public int getHtaccessId() {
        return htaccessId;
    }

    public void setHtaccessId(int htaccessId) {
        this.htaccessId = htaccessId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
