/*
 * Mutable pair of a GUID string and its SeasonTicketConfig, with plain getters and setters that do
 * no checks, so either may be null.
 */
package de.rendavia.mticket.model.seasonticket;

public class SeasonTicket
{
    private String guid;

    private SeasonTicketConfig config;

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public SeasonTicketConfig getConfig()
    {
        return config;
    }

    public void setConfig(SeasonTicketConfig config)
    {
        this.config = config;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SeasonTicket{");
        sb.append("guid='").append(this.guid).append('\'').append(", ");
        // Embeds config.toString(), which for SeasonTicketConfig prints its Gson JSON; a null
        // config prints as "null".
        sb.append("config=").append(this.config).append('}');
        return sb.toString();
    }
}
