package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.tconnect.ServerConfig;

import java.util.Date;
import java.util.List;

/**
 * The backend's manifest: the semesters and holidays that date fields respect, the credentials of
 * protected servers (htaccess), the messages to show and the TConnect login servers (the table
 * tconnect_server that the login reads). ManifestSyncService stores each part.
 */
public class Manifest {

    private List<Semester> semesters;
    private List<Date> holidays;
    private List<ProtocolPort> htaccess;
    private List<Message> messages;
    private List<ServerConfig> tconnect_servers;

    public List<Semester> getSemesters() {
        return semesters;
    }

    public List<Date> getHolidays() {
        return holidays;
    }

    public List<ProtocolPort> getHtaccess() {
        return htaccess;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<ServerConfig> getTconnectServers() {
        return tconnect_servers;
    }
}
