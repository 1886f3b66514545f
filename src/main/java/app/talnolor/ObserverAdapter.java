/*
 * LiveData observer whose token selects which part of the subscriptions fragment an emitted value
 * updates.
 */
package app.talnolor;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ObserverAdapter implements Observer {
    public final int kind;
    public final SubscriptionsFragment owner;
    
    public ObserverAdapter(SubscriptionsFragment owner, int token) {
        this.kind = token;
        this.owner = owner;
    }
    
    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            // Token 0 activates the regions section only for Boolean.TRUE; a false or null value
            // deactivates it.
            case 0:
                SubscriptionsFragment the_owner = this.owner;
                the_owner.setSectionActive((Boolean) value == Boolean.TRUE, the_owner.regionsSection);
                return;
            // Token 1 does not update at once: it posts a PostedUpdate carrying the flag to the
            // content view's message queue.
            case 1:
                BaseFragment fragment = this.owner;
                boolean active = (Boolean) value == Boolean.TRUE;
                fragment.contentView.post(new PostedUpdate(fragment, active, 0));
                return;
            // Token 2 fills impSection with the emitted list.
            case 2:
                SubscriptionsFragment theowner = this.owner;
                theowner.setSectionItems(theowner.impSection, (List) value);
                return;
            // Any other token fills strSection with the emitted list.
            default:
                SubscriptionsFragment theowner1 = this.owner;
                theowner1.setSectionItems(theowner1.strSection, (List) value);
                return;
        }
    }

}
