package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * Receives the click on a row of the EmergencyContactAdapter.
 */
public interface ContactHandler {
    void onContactRemove(@NonNull EmergencyContact contact);
}
