/*
 * One Observer class that serves four observers of a SubscriptionsFragment, picked by kind. Kind 0
 * posts a dialog task, kind 1 toggles the RSS push section, and kind 2 and every other kind submit
 * the list they receive to the single-push and the RSS push section.
 */
package app.talnolor;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ObserverDispatcher implements Observer {
    public final int kind;
    public final SubscriptionsFragment owner;

    public ObserverDispatcher(SubscriptionsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object input) {
        int kind = this.kind;
        boolean z = true;
        SubscriptionsFragment owner = this.owner;
        boolean z2 = false;
        switch (kind) {
            case 0:
                DialogHost dialogHost = owner;
                // The check compares the reference against Boolean.TRUE, and null or any other
                // value gives false.
                if (input != Boolean.TRUE) {
                    z = false;
                }
                // The dialog work is posted to the host's handler rather than run inside the
                // observer callback.
                dialogHost.handler.post(new DialogHostTask(dialogHost, z, 0));
                return;
            case 1:
                if (input == Boolean.TRUE) {
                    z2 = true;
                }
                owner.setSectionActive(z2, owner.rssPushSection);
                return;
            case 2:
                owner.submitSection(owner.singlePushSection, (List) input);
                return;
            default:
                owner.submitSection(owner.rssPushSection, (List) input);
                return;
        }
    }
}
