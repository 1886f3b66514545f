package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.spf.R;
import de.talnolor.utils.TalnolorTextUtils;

import java.util.List;

/**
 * The emergency contacts of the nav action "emergency_contacts": the contacts stored in the
 * EmergencyContactRepository, a form adding one by name and phone number, and a tap on a contact
 * asking to delete it (refused while no more than EMERGENCY_CONTACT_MIN_COUNT contacts are stored).
 */
public class EmergencyContactsScreen extends TalnolorDialogFragment {

    public EmergencyContactRepository repository;
    public EmergencyContactAdapter adapter;
    public EditText nameInput;
    public EditText phoneNumberInput;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_nav_title_helpers);
        repository = EmergencyContactRepository.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle state) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_emergency_contacts, parent, false);
        adapter = new EmergencyContactAdapter();
        adapter.contactClickListener = this::askDeleteContact;
        RecyclerView contactList = root.findViewById(R.id.emergency_contact_list);
        contactList.setAdapter(adapter);
        repository.contacts.observe(getViewLifecycleOwner(), contacts -> {
            adapter.contacts.clear();
            adapter.contacts.addAll(contacts);
            adapter.notifyDataSetChanged();
        });

        nameInput = root.findViewById(R.id.emergency_contact_input_name);
        phoneNumberInput = root.findViewById(R.id.emergency_contact_input_phonenumber);
        root.findViewById(R.id.emergency_contact_add).setOnClickListener(v -> addContact());
        return root;
    }

    /**
     * Stores the entered contact; without a phone number nothing is stored and the number field
     * shows why.
     */
    public void addContact() {
        String phoneNumber = phoneNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumberInput.setError(getString(R.string.haf_emergency_contact_no_number));
            return;
        }
        String name = nameInput.getText().toString().trim();
        EmergencyContact contact = new EmergencyContact(TextUtils.isEmpty(name) ? null : name, phoneNumber, new DrawableSpec(null, 0));
        repository.executor.execute(repository.new InsertContactsTask(new EmergencyContact[]{contact}));
        nameInput.setText(null);
        phoneNumberInput.setText(null);
    }

    /**
     * Asks before deleting the contact. The delete is refused while the list is unknown or holds
     * no more than the configured minimum (0 by default).
     */
    public void askDeleteContact(@NonNull EmergencyContact contact) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(TalnolorTextUtils.fromHtml(getString(R.string.haf_emergency_ask_delete_contact, contact.getName())))
                .setPositiveButton(R.string.haf_delete, (dialog, which) -> {
                    List<EmergencyContact> contacts = repository.contacts.getValue();
                    if (contacts == null || contacts.size() <= AppConfig.instance.getInt("EMERGENCY_CONTACT_MIN_COUNT", 0)) {
                        new AlertDialog.Builder(requireActivity())
                                .setMessage(TalnolorTextUtils.fromHtml(getString(R.string.haf_emergency_delete_contact_not_allowed, contact.getName())))
                                .setPositiveButton(R.string.haf_ok, null)
                                .show();
                    } else {
                        // ReplaceContactsTask removes the contacts' photos and deletes them from the table.
                        repository.executor.execute(repository.new ReplaceContactsTask(new EmergencyContact[]{contact}));
                    }
                })
                .setNegativeButton(R.string.haf_cancel, null)
                .show();
    }
}
