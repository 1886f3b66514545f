package app.talnolor;

import de.talnolor.data.JourneyHandle;

/**
 * Handle of a journey of the HCI server: its journey id (jid).
 */
public final class TalnolorJourneyHandle extends JourneyHandle {

    private final String jid;

    public TalnolorJourneyHandle(String jid) {
        this.jid = jid;
    }

    @Override
    public SourceType getSource() {
        return SourceType.HCI;
    }

    @Override
    public String getData() {
        return jid;
    }
}
