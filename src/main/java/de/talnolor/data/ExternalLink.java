/*
 * Holds a link shown to the user: display text, an icon name, a content type with its payload, a
 * provider, and optional connection, request, location and tariff data. It travels between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the parcel
 * constructor reads them back in that same order. The connection, the request entry and the
 * location go through JSON strings, while the tariff objects go in as nested parcelables.
 */
package de.talnolor.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.core.data.Connection;
import app.core.data.ExternalLinkType;
import app.core.data.history.RelationHistoryEntry;
import app.core.data.history.connection.ConnectionHistoryEntry;
import app.core.data.json.JsonHelper;
import app.core.tariff.Tariff;

public class ExternalLink implements Parcelable {
    /**
     * The platform uses this to rebuild instances from a parcel; it delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<ExternalLink> CREATOR = new ExternalLinkCreator();
    private Connection connection;
    private String content;
    private String iconName;
    private Location location;
    private String provider;
    private ConnectionHistoryEntry requestParams;
    private Tariff.TariffDefinition tariffDefinition;
    private Tariff.TariffInfoBox tariffInfoBox;
    /**
     * These defaults hold only for the no-argument constructor; the other constructors overwrite
     * text and type with the values they are given or read.
     */
    private String text = "";
    private ExternalLinkType type = ExternalLinkType.WITHOUT_CONTENT;
    private ExternalLink urlAppAlternativeExternalLink = null;

    public static class ExternalLinkCreator implements Parcelable.Creator<ExternalLink> {
        @Override
        public ExternalLink createFromParcel(Parcel parcel) {
            return new ExternalLink(parcel);
        }

        @Override
        public ExternalLink[] newArray(int i) {
            return new ExternalLink[i];
        }
    }

    public ExternalLink() {
    }

    /**
     * Provider and all the optional data stay null after this constructor.
     */
    public ExternalLink(String text, String iconName, ExternalLinkType type, String content) {
        this.text = text;
        this.iconName = iconName;
        this.type = type;
        this.content = content;
    }

    /**
     * Reads must follow exactly the order used by writeToParcel, since parcel values carry no
     * names; adding a field on one side only would shift every later read.
     */
    public ExternalLink(Parcel parcel) {
        this.text = parcel.readString();
        this.iconName = parcel.readString();
        // valueOf throws if the stored name is null or matches no constant of the enum.
        this.type = ExternalLinkType.valueOf(parcel.readString());
        this.provider = parcel.readString();
        this.content = parcel.readString();
        this.tariffDefinition = (Tariff.TariffDefinition) parcel.readParcelable(Tariff.TariffDefinition.class.getClassLoader());
        // The connection and request entry come back from the strings that writeToParcel produced
        // with the matching serializers.
        this.connection = JsonHelper.deserializeConnection(parcel.readString());
        this.requestParams = RelationHistoryEntry.deserialize(ConnectionHistoryEntry.class, parcel.readString());
        // A null location is written by Gson as the JSON text null and reads back as null.
        this.location = (Location) JsonHelper.getGson().fromJson(parcel.readString(), Location.class);
        this.tariffInfoBox = (Tariff.TariffInfoBox) parcel.readParcelable(Tariff.TariffInfoBox.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public Connection getConnection() {
        return this.connection;
    }

    public String getContent() {
        return this.content;
    }

    @Nullable
    public String getIconName() {
        return this.iconName;
    }

    @Nullable
    public Location getLocation() {
        return this.location;
    }

    public String getProvider() {
        return this.provider;
    }

    @Nullable
    public ConnectionHistoryEntry getRequestParams() {
        return this.requestParams;
    }

    @Nullable
    public Tariff.TariffDefinition getTariffDefinition() {
        return this.tariffDefinition;
    }

    @Nullable
    public Tariff.TariffInfoBox getTariffInfoBox() {
        return this.tariffInfoBox;
    }

    public String getText() {
        return this.text;
    }

    public ExternalLinkType getType() {
        return this.type;
    }

    public ExternalLink getUrlAppAlternativeExternalLink() {
        return this.urlAppAlternativeExternalLink;
    }

    /**
     * The connection and its request entry are replaced together by this setter, so one is never
     * updated without the other here.
     */
    public void setConnection(Connection connection, ConnectionHistoryEntry connectionHistoryEntry) {
        this.connection = connection;
        this.requestParams = connectionHistoryEntry;
    }

    /**
     * Type and content are set as a pair, so this setter never leaves new content under an old
     * type.
     */
    public void setContent(ExternalLinkType type, String content) {
        this.content = content;
        this.type = type;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns this so it can be chained, unlike the other setters.
     */
    public ExternalLink setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public void setTariffDefinition(Tariff.TariffDefinition tariffDefinition) {
        this.tariffDefinition = tariffDefinition;
    }

    public void setTariffInfoBox(Tariff.TariffInfoBox tariffInfoBox) {
        this.tariffInfoBox = tariffInfoBox;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrlAppAlternativeExternalLink(ExternalLink externalLink) {
        this.urlAppAlternativeExternalLink = externalLink;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
        parcel.writeString(this.iconName);
        // Writing the enum by name needs a non-null type; the four-argument constructor does not
        // check its type argument.
        parcel.writeString(this.type.name());
        parcel.writeString(this.provider);
        parcel.writeString(this.content);
        // writeParcelable accepts null, and readParcelable then returns null on the reading side.
        parcel.writeParcelable(this.tariffDefinition, i);
        parcel.writeString(JsonHelper.serializeConnection(this.connection));
        RelationHistoryEntry relationHistoryEntry = this.requestParams;
        // A missing request entry is written as a null string, which the parcel constructor then
        // hands to RelationHistoryEntry.deserialize.
        parcel.writeString(relationHistoryEntry != null ? relationHistoryEntry.serialize() : null);
        parcel.writeString(JsonHelper.getGson().toJson(this.location));
        parcel.writeParcelable(this.tariffInfoBox, i);
    }
}
