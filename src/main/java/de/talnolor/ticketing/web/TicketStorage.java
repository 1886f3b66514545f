/*
 * Keeps the app's tickets as one process-wide list, read lazily from encrypted preferences as JSON
 * under the key ticketData. Each mutating method first calls loadTickets, changes the in-memory
 * list, and then calls saveTickets. saveTickets writes the whole list back and posts saveRunnable
 * on the main thread. Every public method is synchronized on the single instance, so calls from
 * several worker threads run one at a time, and nested calls such as insert into findTicketById
 * re-enter the same lock.
 */
package de.talnolor.ticketing.web;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;

import app.talnolor.ActionRunnable;
import app.talnolor.AppConstants;
import app.talnolor.EncryptedPrefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@Keep
public class TicketStorage {

    public static TicketStorage instance;
    /**
     * Gson needs the full generic type to build Ticket elements; with a plain List class it would
     * produce maps instead.
     */
    public static final Type ticketListType = new TypeToken<List<Ticket>>() {}.getType();

    public List<Ticket> tickets;

    public final HashSet listeners = new HashSet();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionRunnable saveRunnable = new ActionRunnable(this, 16);
    public final EncryptedPrefs prefs = AppConstants.encryptedPrefs("tickets");
    public final Gson gson = new GsonBuilder().create();

    private TicketStorage() {
    }

    @Keep
    public static synchronized TicketStorage getInstance() {
        // Lazy creation under the class lock, so first use from two threads at once creates one
        // instance.
        if (instance == null) {
            instance = new TicketStorage();
        }
        return instance;
    }

    public final synchronized void loadTickets() {
        // Loads only once; after that the in-memory list is authoritative and stored data is not
        // read again.
        if (tickets != null) {
            return;
        }

        if (prefs.contains("ticketData")) {
            String ticketData = prefs.get("ticketData");
            Object result;
            if (ticketData == null) {
                result = null;
            } else {
                result = gson.fromJson(ticketData, ticketListType);
            }
            tickets = (List) result;
        } else {
            // When nothing is stored, an empty mutable list is used, so later add and clear calls
            // work.
            tickets = new ArrayList<>();
        }
    }

    public final synchronized void saveTickets() {
        final List<Ticket> copy;
        // Removing before posting leaves at most one pending saveRunnable on the handler, so
        // several saves in a row run it once.
        handler.removeCallbacks(saveRunnable);
        handler.post(saveRunnable);
        copy = tickets;
        if (copy != null)
            prefs.put("ticketData", gson.toJson(copy));
    }

    @WorkerThread
    @Nullable
    @Keep
    public synchronized Ticket findTicketById(@NonNull String ticketId) {
        loadTickets();
        for (Ticket ticket : this.tickets) {
            if (ticketId.equals(ticket.getId())) {
                return ticket;
            }
        }
        return null;
    }

    @WorkerThread
    @Keep
    public synchronized void insert(@NonNull Ticket ticket) {
        loadTickets();
        // Duplicate ids are rejected before adding, which leaves both the list and storage
        // unchanged.
        if (findTicketById(ticket.getId()) != null) {
            throw new IllegalArgumentException("Duplicate id " + ticket.getId());
        }
        tickets.add(ticket);
        saveTickets();
    }

    @WorkerThread
    @Keep
    public synchronized void removeTicketById(@NonNull String ticketId) {
        loadTickets();
        Iterator<Ticket> ticketIterator = this.tickets.iterator();
        while (ticketIterator.hasNext()) {
            // Removes every ticket with this id, not just the first, and saves even when none
            // matched.
            if (ticketId.equals(ticketIterator.next().getId())) {
                ticketIterator.remove();
            }
        }
        saveTickets();
    }

    @WorkerThread
    @Keep
    public synchronized void replaceAll(@NonNull List<Ticket> newTickets) {
        loadTickets();
        // Copies the entries into the existing list, so the caller's list is not kept.
        tickets.clear();
        tickets.addAll(newTickets);
        saveTickets();
    }

    @WorkerThread
    @Keep
    public synchronized void set(@NonNull Ticket ticket) {
        loadTickets();
        // Replaces the first ticket with the same id, or appends the ticket when none exists.
        for (int i = 0; i < this.tickets.size(); i++) {
            if (ticket.getId().equals(this.tickets.get(i).getId())) {
                this.tickets.set(i, ticket);
                saveTickets();
                return;
            }
        }
        this.tickets.add(ticket);
        saveTickets();
    }

    @WorkerThread
    @Keep
    public synchronized void update(@NonNull Ticket ticket) {
        loadTickets();
        // Unlike set, a missing id changes nothing and triggers no save.
        for (int i = 0; i < this.tickets.size(); i++) {
            if (ticket.getId().equals(this.tickets.get(i).getId())) {
                this.tickets.set(i, ticket);
                saveTickets();
                return;
            }
        }
    }

    public interface Callback {
        void call();
    }
}
