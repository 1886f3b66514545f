package de.talnolor.data.request.connection.groups;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * The connection groups the server info defines: the groups of the result screen, the requests they
 * send (each once, however many groups share it) and the selections the user can switch groups with.
 */
public class ConnectionGroupConfigurations {
    private List<ConnectionGroupConfiguration> groups = Collections.emptyList();
    private List<RequestConfiguration> requests = Collections.emptyList();
    private List<SelectionGroupConfiguration> selections = Collections.emptyList();

    @NonNull
    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }

    @NonNull
    public List<RequestConfiguration> getRequests() {
        return requests;
    }

    @NonNull
    public List<SelectionGroupConfiguration> getSelections() {
        return selections;
    }

    public void setGroups(@NonNull List<ConnectionGroupConfiguration> groups) {
        this.groups = groups;
    }

    public void setRequests(@NonNull List<RequestConfiguration> requests) {
        this.requests = requests;
    }

    public void setSelections(@NonNull List<SelectionGroupConfiguration> selections) {
        this.selections = selections;
    }
}
