/*
 * Binds emergency contacts to recycler rows that all use one row layout. Each bind reads the
 * contact at the given position and fills the icon, name and phone number. It also wires a click
 * on the row container to the optional contactClickListener. The number becomes clickable only
 * when dialable is set. The item count follows the size of the public contacts list.
 */
package app.talnolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;

public final class EmergencyContactAdapter extends RecyclerAdapterBase
{

    /**
     * This list backs both bindView and getItemCount, so a position must stay below its size when
     * a row is bound.
     */
    @NonNull
    public final ArrayList<EmergencyContact> contacts = new ArrayList<>();
    @Nullable
    public ContactHandler contactClickListener;
    /** Set by the emergency help: a click on a contact's phone number calls it (ClickHandler 2). */
    public boolean dialable;

    public EmergencyContactAdapter()
    {
        super(R.layout.haf_emergency_contact_row);
    }

    @Override
    public final void bindView(int position, @NonNull View row)
    {
        // The contact is captured per row, so a later click reports the contact this row was bound
        // to.
        EmergencyContact contact = (EmergencyContact) contacts.get(position);
        View container = row.findViewById(de.talnolor.spf.R.id.emergency_contact_container);
        if (container != null)
        {
            // The listener is read when the click happens, not when the row is bound, so a
            // listener set after binding still receives clicks. While the listener is null, a
            // click does nothing.
            container.setOnClickListener(v -> {
                if (contactClickListener != null) contactClickListener.onContactRemove(contact);
            });
        }
        ViewUtils.setImageDrawable((ImageView) row.findViewById(de.talnolor.spf.R.id.emergency_contact_icon), contact.getDrawable());
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.spf.R.id.emergency_contact_name), contact.getName());
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.spf.R.id.emergency_contact_phonenumber), contact.getPhoneNumber());
        // The number view is looked up again here, because the call above only sets its text.
        View number = row.findViewById(de.talnolor.spf.R.id.emergency_contact_phonenumber);
        // The click handler is attached only when dialable is true and the layout contains the
        // number view.
        if (dialable && number != null) number.setOnClickListener(new ClickHandler(contact, 2));
    }

    @Override
    public int getItemCount()
    {
        return contacts.size();
    }
}
