package app.talnolor;

import android.app.Notification;
import android.app.Person;

/**
 * Helper for accessing features in {@link Notification.Builder} through a central location.
 */
public final class NotificationBuilderHelper {

    /**
     * Calls {@link
     * Notification.Builder#addPerson(Person)}.
     *
     * @param builder  The receiver of the call.
     * @param person The person added to the notification.
     */
    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }
}
