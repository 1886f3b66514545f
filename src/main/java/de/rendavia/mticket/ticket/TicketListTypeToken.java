/*
 * Gson type token for ArrayList<ValidityDate>, used to parse the week color list; the constructor
 * ignores its activity argument.
 */
package de.rendavia.mticket.ticket;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.ticket.ValidityDate;

import java.util.ArrayList;

class TicketListTypeToken extends TypeToken<ArrayList<ValidityDate>> {
    public TicketListTypeToken(TickeosTicketActivity activity) {
    }
}
