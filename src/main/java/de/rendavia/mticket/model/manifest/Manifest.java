package de.rendavia.mticket.model.manifest;

import java.util.Date;
import java.util.List;

/**
 * The backend's manifest: the semesters and holidays that date fields respect, the credentials of
 * protected servers (htaccess) and the messages to show. ManifestSyncService stores each part.
 */
public class Manifest {

    private List<Semester> semesters;
    private List<Date> holidays;
    private List<ProtocolPort> htaccess;
    private List<Message2> messages;

    public List<Semester> getSemesters() {
        return semesters;
    }

    public List<Date> getHolidays() {
        return holidays;
    }

    public List<ProtocolPort> getHtaccess() {
        return htaccess;
    }

    public List<Message2> getMessages() {
        return messages;
    }
}
