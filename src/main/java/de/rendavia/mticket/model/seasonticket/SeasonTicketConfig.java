/*
 * Extends CartProduct with one untyped JSON object about the season ticket, from which only the
 * ticket name is read on demand. Parceling writes the parent's fields first and then that JSON
 * element, and the Parcel constructor reads them back in the same order by calling super(parcel)
 * before reading the element.
 */
package de.rendavia.mticket.model.seasonticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.JsonParcelUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;

public class SeasonTicketConfig extends CartProduct
{
    public static final Parcelable.Creator<SeasonTicketConfig> CREATOR = new Parcelable.Creator<SeasonTicketConfig>() {
        @Override
        public SeasonTicketConfig createFromParcel(Parcel parcel) {
            return new SeasonTicketConfig(parcel);
        }

        @Override
        public SeasonTicketConfig[] newArray(int size) {
            return new SeasonTicketConfig[size];
        }
    };

    private JsonObject season_ticket;

    public SeasonTicketConfig(Parcel parcel) {
        super(parcel);
        this.season_ticket = GsonProvider.asJsonObjectOrNull(JsonParcelUtils.readJsonElement(parcel));
    }

    public String getSeasonTicketName()
    {
        // Returns "" rather than null when the object is absent, lacks the key, or holds an array,
        // object or JSON null there; a number such as {"season_ticket_name": 5} yields "5" because
        // getAsString converts any primitive.
        if (season_ticket != null && season_ticket.has("season_ticket_name")) {
            JsonElement element = season_ticket.get("season_ticket_name");
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }

        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString()
    {
        return "SeasonTicketConfig:" + GsonProvider.getGson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parent data must be written first, since the Parcel constructor reads it first through
        // super(parcel).
        super.writeToParcel(parcel, i);
        JsonParcelUtils.writeJsonElement(season_ticket, parcel);
    }
}
