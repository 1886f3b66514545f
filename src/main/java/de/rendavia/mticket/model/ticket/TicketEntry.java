/*
 * Parsed ticket template holding a purchase id, a template id, a backend key and a TicketContent;
 * Ticket.getParsedTemplate builds it through Gson.
 */
package de.rendavia.mticket.model.ticket;

import de.rendavia.mticket.model.JsonModel;

public class TicketEntry extends JsonModel {

    private String purchase_id;
    private String template_id;
    private String backend_key;
    private TicketContent content;

    /**
     * Returns null when the parsed JSON had no content object.
     */
    public TicketContent getContent() {
        return content;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    /**
     * Equality uses only content and purchase_id, ignoring template_id and backend_key; hashCode
     * folds the same two fields, so equal entries hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (TicketEntry.class != obj.getClass()) {
            return false;
        }
        TicketEntry other = (TicketEntry) obj;
        if (this.content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!this.content.equals(other.content)) {
            return false;
        }
        if (this.purchase_id == null) {
            if (other.purchase_id != null) {
                return false;
            }
        } else if (!this.purchase_id.equals(other.purchase_id)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Content is folded first and purchase_id second, each null counting as 0, so an entry
        // with both null hashes to 961.
        int result = 1;
        result = (31 * result) + ((this.content == null) ? 0 : this.content.hashCode());
        result = (31 * result) + ((this.purchase_id == null) ? 0 : this.purchase_id.hashCode());
        return result;
    }
}
