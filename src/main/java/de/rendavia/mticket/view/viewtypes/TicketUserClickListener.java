/*
 * A dialog click listener bound to one owner and one ticket user; every click, whatever button or
 * item was pressed, opens the editor for that user through ViewTypeTicketUser.openEditor.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;

import de.rendavia.mticket.model.ticketuser.TicketUser;

class TicketUserClickListener implements DialogInterface.OnClickListener {
	public final TicketUser ticketUser;
	public final ViewTypeTicketUser owner;

	public TicketUserClickListener(final ViewTypeTicketUser owner, final TicketUser ticketUser) {
		this.owner = owner;
		this.ticketUser = ticketUser;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		ViewTypeTicketUser.openEditor(this.owner, this.ticketUser);
	}

}
