/*
 * Callbacks through which the message dialog code reports cancel clicks and web or store link
 * clicks.
 */
package de.rendavia.mticket;

public interface MessageDialogListener {
	
	public abstract void notifyMessageInlineDialogCancelClick();
	public abstract void notifyMessageFullscreenDialogCancelClick();
	public abstract void notifyMessageOpenWebLinkClicked(String link);
	public abstract void notifyMessageOpenStoreLinkClicked(String link);

}
