/*
 * Callback that receives the loaded list of server configurations.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.model.tconnect.ServerConfig;

import java.util.List;

public interface TConnectServerListener {
    void onTConnectServerLoaded(List<ServerConfig> serverList);
}
