package app.talnolor;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields of an EventSearch result: the event locations and the common block they point into.
 */
public abstract class EventSearchResultBase extends HCIServiceResult implements HCIServiceResult_EventSearch
{
    @HciField
    private HCICommon common;

    @HciField
    private List<HCIEventLocation> evtLocL = new ArrayList<>();

    @Override
    public HCICommon getCommon()
    {
        return common;
    }

    @Override
    public List<HCIEventLocation> getEvtLocL()
    {
        return evtLocL;
    }
}
