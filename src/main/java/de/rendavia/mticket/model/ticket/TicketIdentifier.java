/*
 * Identifies a ticket by id and customer code, with an anonymous flag that lives only in memory.
 */
package de.rendavia.mticket.model.ticket;

public class TicketIdentifier {

    private String ticket_id;
    private String customer_code;
    /**
     * Transient, so Gson skips it by default, although toString still shows it.
     */
    private transient boolean anonymous;

    public String getTicketId() {
        return ticket_id;
    }

    public void setTicketId(String ticketId) {
        ticket_id = ticketId;
    }

    @Override
    public String toString() {
        return "TicketIdentifier{" +
                "ticket_id='" + ticket_id + '\'' +
                ", customer_code='" + customer_code + '\'' +
                ", anonymous=" + anonymous +
                '}';
    }

    /**
     * Only a setter exists; within this class, the code is read back only by toString.
     */
    public void setCustomerCode(String customerCode) {
        customer_code = customerCode;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
